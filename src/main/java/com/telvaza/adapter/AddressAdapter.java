/*
 * Binds each address of the caller's list to a delivery address card. Every card gets the
 * activity, the fragment manager and the selectable flag when it is created, and binding only
 * hands it the address at its position.
 */
package com.telvaza.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telvaza.model.Address;
import com.uengage.telvaza.R;

import java.util.List;

/**
 * The user's delivery addresses; in selectable mode a tapped address goes back to the caller.
 */
public class AddressAdapter extends RecyclerView.Adapter<DeliveryAddressViewHolder> {

    private Activity activity;
    private List<Address> addresses;
    private FragmentManager fragmentManager;
    private boolean selectable;

    public AddressAdapter(Activity activity, List<Address> addresses, FragmentManager fragmentManager, boolean selectable) {
        this.activity = activity;
        // The caller's list is kept by reference, so changes the caller makes show after it
        // notifies this adapter.
        this.addresses = addresses;
        this.fragmentManager = fragmentManager;
        this.selectable = selectable;
    }

    @Override
    public DeliveryAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // selectable is fixed for the adapter's whole life, so every card built here gets the same
        // mode.
        return new DeliveryAddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_address_item, parent, false), activity, fragmentManager, selectable);
    }

    @Override
    public void onBindViewHolder(DeliveryAddressViewHolder holder, int position) {
        holder.bind(addresses.get(position));
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }
}
