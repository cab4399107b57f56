/*
 * Wires a DeliveryAddressRelativeLayout row once, in the constructor, passing the activity as its
 * edit, selection and address-detail listener. After that, bind only hands the reused row its
 * Address.
 */
package com.telvaza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvaza.model.Address;
import com.telvaza.views.DeliveryAddressRelativeLayout;

public class DeliveryAddressViewHolder extends RecyclerView.ViewHolder {

    private Activity activity;

    public DeliveryAddressViewHolder(View view, Activity activity, android.support.v4.app.FragmentManager fragmentManager, boolean isFromCart) {
        super(view);
        this.activity = activity;
        // The row view must itself be a DeliveryAddressRelativeLayout; any other view makes this
        // cast throw ClassCastException.
        DeliveryAddressRelativeLayout deliveryAddressRelativeLayout = (DeliveryAddressRelativeLayout) view;
        deliveryAddressRelativeLayout.setupViews(activity, isFromCart);
        deliveryAddressRelativeLayout.setEditAddressClickListener(activity);
        deliveryAddressRelativeLayout.setSelectedTextListener(activity);
        deliveryAddressRelativeLayout.setAddressDetailListener(activity);

    }

    /**
     * Only the address changes per bind; the setup and listeners from the constructor stay in
     * place.
     */
    public void bind(final Address address) {
        ((DeliveryAddressRelativeLayout) itemView).setAddress(address);
    }
}
