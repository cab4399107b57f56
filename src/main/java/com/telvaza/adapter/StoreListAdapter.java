/*
 * Binds each nearby store to a card with its name, its locality and, when it has one, a logo
 * loaded by Picasso. A tap saves the store through UserPreferences.saveBusiness and then calls
 * execute on the hosting activity.
 */
package com.telvaza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;
import com.telvaza.base.AppConfig;
import com.telvaza.callback.Executable;
import com.telvaza.helper.UserPreferences;
import com.telvaza.model.Outlet;
import com.uengage.telvaza.R;

import java.util.ArrayList;

/**
 * The nearby stores of the store picker. Choosing one saves it as the selected store and asks the
 * host (an Executable) to act on it.
 */
public class StoreListAdapter extends RecyclerView.Adapter<AddressViewHolder> {

    private Activity activity;
    private ArrayList<Outlet> stores;

    public StoreListAdapter(Activity activity, ArrayList<Outlet> stores, boolean isFromCart, MaterialDialog dialog) {
        this.activity = activity;
        this.stores = stores;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.store_list_item, parent, false), activity);
    }

    @Override
    public void onBindViewHolder(final AddressViewHolder holder, int position) {
        final Outlet store = stores.get(position);
        holder.nameText.setText(store.getName());
        holder.localityText.setText(store.getLocality());
        // A null or empty logo name skips the image request entirely.
        if (store.getLogo() != null && !store.getLogo().isEmpty()) {
            // The logo address is the image base URL, then "logos/", then the logo file name.
            Picasso.get().load(AppConfig.imageBaseUrl + "logos/" + store.getLogo()).into(holder.logoImage);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving comes before execute, so the store is already stored when the host acts.
                // The activity must implement Executable, or the cast on the next line throws.
                new UserPreferences(activity).saveBusiness(store);
                ((Executable) activity).execute();
            }
        });
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }
}
