/*
 * Shows the cart's order-type card, either as a delivery or take-away radio choice or, when the
 * cart is read-only, as a single styled label. The constructor fixes readOnly once, from the
 * fragment or else from the hosting CartActivity. It then wires the radio group to send codes back
 * through setOrderType, preselects a radio from getOrderType and fills the read-only label. The
 * takeAway and delivery flags are shared between the constructor and refreshOrderTypeText.
 * onItemSelected depends only on readOnly: it sets the title and picks which of the two layouts is
 * visible.
 */
package com.telvaza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvaza.activity.CartActivity;
import com.telvaza.callback.ItemSelectionListener;
import com.telvaza.callback.Labeled;
import com.telvaza.fragment.CartFragment;
import com.telvaza.helper.CommonUtils;
import com.telvaza.helper.log.LogHelper;
import com.uengage.telvaza.R;


public class CartOrderTypeViewHolder extends RecyclerView.ViewHolder implements ItemSelectionListener {

    private LinearLayout orderTypeLayout;
    private LinearLayout displayLayout;
    private TextView takeAwayText;
    private TextView dineInText;
    private TextView orderTypeTitle;
    private Activity activity;
    private CartFragment cartListener;
    /**
     * Read once in the constructor, so a later change to the fragment's or activity's read-only
     * state is not seen by this holder.
     */
    private boolean readOnly = false;
    private RadioGroup orderTypeGroup;
    private RadioButton takeAwayRadio;
    private RadioButton deliveryRadio;
    /**
     * Every assignment keeps takeAway and delivery as negations of each other. Both read-only
     * paths overwrite them before refreshOrderTypeText reads them.
     */
    private boolean takeAway = false;
    private boolean delivery = true;



    public CartOrderTypeViewHolder(View itemView, final Activity activity, final CartFragment cartListener) {
        super(itemView);
        this.cartListener = cartListener;
        this.activity = activity;
        this.orderTypeLayout = (LinearLayout) itemView.findViewById(R.id.rg_ll);
        this.displayLayout = (LinearLayout) itemView.findViewById(R.id.display_ll);
        this.orderTypeGroup = (RadioGroup) itemView.findViewById(R.id.order_type_rg);
        this.deliveryRadio = (RadioButton) itemView.findViewById(R.id.delivery_rd);
        this.takeAwayRadio = (RadioButton) itemView.findViewById(R.id.takeaway_rd);
        this.orderTypeTitle = (TextView) itemView.findViewById(R.id.order_type_title);
        this.takeAwayText = (TextView) itemView.findViewById(R.id.take_txt);
        this.dineInText = (TextView) itemView.findViewById(R.id.dinein_txt);

        // Without a fragment, the read-only flag is taken from the activity's
        // isReadOnly().
        if (cartListener != null)
            readOnly = cartListener.isReadOnly();
        else
            readOnly = ((CartActivity) activity).isReadOnly();


        LogHelper.error("CartOrderTypeViewHolder", "isReadOnly - " + readOnly);

        // Order type "1" is delivery, "2" is take away
        this.orderTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.delivery_rd) {
                    // With no fragment the choice is stored nowhere and only the radio state
                    // changes.
                    if (cartListener != null)
                        cartListener.setOrderType("1");
                } else if (checkedId == R.id.takeaway_rd) {
                    if (cartListener != null)
                        cartListener.setOrderType("2");
                }
            }
        });

        // In read-only mode the radios are left alone and only the flags are set. Any code other
        // than "2" counts as delivery, so "1" or "3" both give delivery. getOrderType() must not
        // return null here, since equals is called on it.
        if (cartListener != null && cartListener.isReadOnly()) {
            takeAway = cartListener.getOrderType().equals("2");
            delivery = !takeAway;
        } else {
            if (cartListener != null) {
                if (cartListener.getOrderType().equals("2")) {
                    // The group listener is already registered, so this setChecked passes the code
                    // straight back through setOrderType. For example, an empty code checks the
                    // delivery radio and stores "1", so an unknown value ends up as "1".
                    this.takeAwayRadio.setChecked(true);
                } else {
                    this.deliveryRadio.setChecked(true);
                }
            }
        }

        // Does nothing unless readOnly is true, so in editable mode only the preselected radio
        // reflects the order type.
        refreshOrderTypeText();

    }

    @Override
    public void onItemSelected(Labeled item) {

        // Read-only hides the radio layout and shows the label. The editable branch reverses this
        // but leaves dineInText's visibility as it is.
        if (readOnly) {
            orderTypeTitle.setText("ORDER TYPE");
            dineInText.setVisibility(View.GONE);
            orderTypeLayout.setVisibility(View.GONE);
            displayLayout.setVisibility(View.VISIBLE);
        } else {
            orderTypeTitle.setText("CHOOSE YOUR ORDER TYPE");
            orderTypeLayout.setVisibility(View.VISIBLE);
            displayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the read-only label. Without a fragment the code comes from the activity's
     * getOrderType(). An empty value counts as "1", so only "2" gives Take Away. Because delivery
     * is always the negation of takeAway, one branch always runs.
     */
    private void refreshOrderTypeText() {
        if (readOnly) {
            if (this.cartListener == null) {
                String orderType = ((CartActivity) activity).getOrderType();
                orderType = (TextUtils.isEmpty(orderType)) ? "1" : orderType;
                takeAway = orderType.equals("2");
                delivery = !takeAway;
            }
            if (takeAway) {
                takeAwayText.setText("Take Away");
                CommonUtils.applyBackground(activity, takeAwayText, R.drawable.signup_drawable);
                takeAwayText.setTextColor(activity.getResources().getColor(R.color.primary));
                dineInText.setVisibility(View.GONE);
            } else if (delivery) {
                takeAwayText.setText("Delivery");
                CommonUtils.applyBackground(activity, takeAwayText, R.drawable.signup_drawable);
                takeAwayText.setTextColor(activity.getResources().getColor(R.color.primary));
                dineInText.setVisibility(View.GONE);
            }
        }
    }

}
