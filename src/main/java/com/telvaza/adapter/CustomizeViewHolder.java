/*
 * Shows one customisation group: a title and one checkbox row per sub-item, each row showing its
 * name and rupee price. Checking a box adds that sub-item to the cart through the HomeFragment,
 * and unchecking removes it. bind rebuilds every row each time it is called, so checked states are
 * not kept across rebinds.
 */
package com.telvaza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvaza.fragment.HomeFragment;
import com.telvaza.model.MenuItem;
import com.uengage.telvaza.R;

import java.util.List;

public class CustomizeViewHolder extends RecyclerView.ViewHolder {

    private TextView titleText;

    private LinearLayout dividerLayout;

    private Activity activity;
    private LinearLayout checkboxLayout;
    private List<MenuItem> toppings;
    /**
     * Must be non-null by the time any checkbox is toggled, since both branches call it without a
     * check.
     */
    private HomeFragment itemListener;

    public CustomizeViewHolder(View itemView, final Activity activity, List<MenuItem> toppings, final HomeFragment mItemListener) {
        super(itemView);
        this.activity = activity;
        this.toppings = toppings;
        this.itemListener = mItemListener;
        this.titleText = (TextView) itemView.findViewById(R.id.template_title_txt);
        this.dividerLayout = (LinearLayout) itemView.findViewById(R.id.div_ll);
        this.checkboxLayout = (LinearLayout) itemView.findViewById(R.id.cust_check_ll);
    }

    public void bind(MenuItem ci) {
        if (ci != null) {

            this.titleText.setText(ci.getItemName());
            // Cleared first so that a recycled holder shows only this item's checkboxes, none for
            // a null or empty sub-item list.
            checkboxLayout.removeAllViews();
            if (ci.getItems() != null && ci.getItems().size() > 0)
                addCheckboxes(ci.getItems());

        }
    }

    private void addCheckboxes(final List<MenuItem> items) {

        for (int i = 0; i < items.size(); i++) {
            // With a null root the row's own root layout attributes are dropped, and addView gives
            // it default params.
            final View v = this.activity.getLayoutInflater().inflate(R.layout.customize_checkbox_layout, null);
            final LinearLayout checkLayout = (LinearLayout) v.findViewById(R.id.check_ll);
            final CheckBox checkBox = (CheckBox) v.findViewById(R.id.topping_checkbox);
            final TextView priceText = (TextView) v.findViewById(R.id.topping_price_txt);
            checkBox.setText(items.get(i).getItemName());
            priceText.setText(activity.getString(R.string.rupee_symbol) + items.get(i).getMrp());
            // Copied into a final so each listener keeps its own index; the third row always acts
            // on items.get(2).
            final int position = i;
            checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each toggle fires once, so checking and then unchecking the same box calls
                    // addToCart and then removeFromCart with the same item.
                    if (isChecked) {
                        itemListener.addToCart(items.get(position));
                    } else {
                        itemListener.removeFromCart(items.get(position));
                    }

                }
            });

            checkboxLayout.addView(v);

        }

    }

}
