/*
 * Shows one delivery address as a card and, when the card is selectable, hands that address back
 * to the calling activity as its result. setupViews must run first, after the layout's children
 * exist, because it looks up the container and the two text buttons that every other method uses.
 * setAddress then fills the container with one row per non-empty field. The listener setters
 * connect taps either to opening the edit screen, with the address in a Bundle, or to finishing
 * the activity, with the address in an Intent; both use the key AppConfig.addressModelKey.
 */
package com.telvaza.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaza.base.AppConfig;
import com.telvaza.helper.Navigator;
import com.telvaza.model.Address;
import com.uengage.telvaza.R;

public class DeliveryAddressRelativeLayout extends RelativeLayout {
    private Address address;
    private LinearLayout addressDetailsContainer;
    private TextView selectButton, editAddressText;
    /**
     * Read by the tap handlers when a tap happens, so a later setupViews call changes how
     * listeners that are already attached behave.
     */
    private boolean selectable = true;
    private Activity activity;

    public DeliveryAddressRelativeLayout(Context context) {
        super(context);
    }

    public DeliveryAddressRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public DeliveryAddressRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DeliveryAddressRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Call this before any other method; until it runs, the view fields are null and setAddress or
     * any listener setter throws a NullPointerException.
     */
    public void setupViews(Activity activity, boolean selectable) {
        this.activity = activity;
        addressDetailsContainer = (LinearLayout) findViewById(R.id.address_details_container);
        selectButton = (TextView) findViewById(R.id.select_button);
        editAddressText = (TextView) findViewById(R.id.edit_address_text);
        this.selectable = selectable;
        if (selectable)
            selectButton.setVisibility(VISIBLE);
        else
            selectButton.setVisibility(GONE);
    }

    public void setEditAddressClickListener(final Activity activity) {
        editAddressText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // address is read at tap time, so it reflects the latest setAddress call and is
                // null if none was made.
                bundle.putSerializable(AppConfig.addressModelKey, address);
                Navigator.openEditAddressActivity(activity, bundle);
            }
        });
    }

    public void setSelectedTextListener(final Activity activity) {
        selectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the selectable check so a tap cannot finish the activity while the card
                // is not selectable, even though the button is already hidden in that case.
                if (selectable)
                    finishWithResult(activity);
            }
        });
    }

    public void setAddress(Address address) {
        this.address = address;
        // Removes earlier rows so that a repeated call replaces the content instead of appending
        // to it.
        addressDetailsContainer.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The rows always come in this order: name as a heading, two address lines, then mobile.
        // An empty part is skipped, so a missing addressLine2 leaves three rows.
        addAddressLine(inflater, addressDetailsContainer, R.layout.wholesale_address_heading_item, address.getName());
        addAddressLine(inflater, addressDetailsContainer, R.layout.wholesale_address_line_item, address.getAddressLine1());
        addAddressLine(inflater, addressDetailsContainer, R.layout.wholesale_address_line_item, address.getAddressLine2());
        addAddressLine(inflater, addressDetailsContainer, R.layout.wholesale_address_line_item, address.getMobile());
    }

    private void addAddressLine(LayoutInflater inflater, LinearLayout parent, int layout, String content) {
        if (content != null && !content.isEmpty()) {
            // Inflated with attachToRoot false so the parent supplies the layout params, then
            // added explicitly. The root of the item layout must be a TextView, or the cast fails.
            TextView textView = (TextView) inflater.inflate(layout, parent, false);
            textView.setText(content);
            parent.addView(textView);
        }
    }

    private void finishWithResult(Activity activity) {
        Intent result = new Intent();
        result.putExtra(AppConfig.addressModelKey, address);
        // AppConfig.addressRequestCode is passed as the result code, which is the value the
        // caller's onActivityResult receives as resultCode.
        activity.setResult(AppConfig.addressRequestCode, result);
        activity.finish();
    }

    /**
     * Replaces any listener that setSelectedTextListener attached, and does not apply the
     * selectable check.
     */
    public void setChangeTextListener(OnClickListener clickListener) {
        selectButton.setOnClickListener(clickListener);
    }

    /**
     * Taps anywhere on the address rows behave like the select button: when the card is
     * selectable, they finish with this address.
     */
    public void setAddressDetailListener(final Activity activity) {
        addressDetailsContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectable)
                    finishWithResult(activity);
            }
        });
    }

    /**
     * The params are cast to RelativeLayout.LayoutParams, so address_title_container must sit
     * directly inside a RelativeLayout. The margin is in pixels and is applied to both sides.
     */
    public void setLeftRightMargin(int margin) {
        LinearLayout ll = (LinearLayout) findViewById(R.id.address_title_container);
        LayoutParams params = (LayoutParams) ll.getLayoutParams();
        params.leftMargin = margin;
        params.rightMargin = margin;
        ll.setLayoutParams(params);
    }
}
