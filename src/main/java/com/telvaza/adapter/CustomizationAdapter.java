/*
 * Shows one customisation card per group. Each card is created with the whole groups list and the
 * HomeFragment listener, and binding passes it the group at its position.
 */
package com.telvaza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telvaza.fragment.HomeFragment;
import com.telvaza.model.MenuItem;
import com.uengage.telvaza.R;

import java.util.List;

/**
 * An item's customisation groups, each with the add-ons to tick.
 */
public class CustomizationAdapter extends RecyclerView.Adapter<CustomizeViewHolder> {

    private Activity activity;
    private List<MenuItem> groups;
    private HomeFragment itemListener;

    public CustomizationAdapter(Activity activity, List<MenuItem> groups, HomeFragment itemListener) {
        this.activity = activity;
        this.groups = groups;
        this.itemListener = itemListener;
    }

    @Override
    public CustomizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomizeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.customize_item_layout, parent, false), activity, groups, itemListener);
    }

    @Override
    public void onBindViewHolder(CustomizeViewHolder holder, int position) {
        // No per-position state is kept here; the card reads what it shows from the group it is
        // given.
        holder.bind(groups.get(position));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
