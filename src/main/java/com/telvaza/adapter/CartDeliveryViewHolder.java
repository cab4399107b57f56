/*
 * Shows a cart's delivery address line and a link to change it, as one RecyclerView row. The cart
 * list passes an Address to onItemSelected, which writes the first address line and decides
 * whether the link is visible. Read-only state comes first from the CartFragment, when one is
 * given, and otherwise from the activity when it is a CartActivity. Tapping the link opens the
 * address screen with a true flag.
 */
package com.telvaza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvaza.activity.CartActivity;
import com.telvaza.callback.ItemSelectionListener;
import com.telvaza.callback.Labeled;
import com.telvaza.fragment.CartFragment;
import com.telvaza.helper.Navigator;
import com.telvaza.model.Address;
import com.uengage.telvaza.R;


public class CartDeliveryViewHolder extends RecyclerView.ViewHolder implements ItemSelectionListener {

    private Activity activity;
    private LinearLayout cartMenuLayout;
    private TextView deliveryText;
    private TextView changeAddressText;
    private CartFragment fragment;

    /**
     * The fragment may be null; every later check then falls back to the activity.
     */
    public CartDeliveryViewHolder(View view, final Activity activity,CartFragment fragment) {
        super(view);
        this.activity = activity;
        this.fragment=fragment;
        cartMenuLayout = (LinearLayout) view.findViewById(R.id.cart_menu_ll);
        deliveryText = (TextView) view.findViewById(R.id.delivery_txt);
        changeAddressText = (TextView) view.findViewById(R.id.cart_change_add_txt);

        changeAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no fragment, the tap always navigates. Whether a read-only CartActivity can
                // be reached this way depends only on onItemSelected having hidden the link.
                if(fragment==null || !fragment.isReadOnly()){
                    Navigator.openAddressActivity(activity, true);
                }
            }
        });
    }


    @Override
    public void onItemSelected(Labeled item) {
        // Items of any other Labeled type are ignored, so the text and link keep what the previous
        // bind set.
        if (item instanceof Address) {
            Address address = (Address) item;
            if (address != null) {
                deliveryText.setText(address.getAddressLine1());
                // Visibility is set in every branch because the holder is reused. The change link
                // is hidden for a read-only fragment or for a CartActivity whose isReadOnly()
                // returns true.
                if(fragment!=null && fragment.isReadOnly()){
                    changeAddressText.setVisibility(View.GONE);
                }else if(activity instanceof CartActivity && (CartActivity) activity != null && ((CartActivity) activity).isReadOnly()){
                    changeAddressText.setVisibility(View.GONE);
                }
                else {
                    changeAddressText.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
