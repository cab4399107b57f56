/*
 * Drives the menu feed from one list of labelled entries. The label picks a HomeLayoutType whose
 * code becomes the view type, and onCreateViewHolder maps that code back. It then asks
 * HomeViewHolderFactory for the row, handing it the listener, the whole list and the reload
 * callback, and binding passes the entry to the row.
 */
package com.telvaza.recycler;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telvaza.adapter.HomeViewHolderFactory;
import com.telvaza.adapter.MenuFragment;
import com.telvaza.callback.ItemSelectionListener;
import com.telvaza.callback.Labeled;
import com.telvaza.fragment.HomeFragment;
import com.telvaza.helper.home.HomeLayoutType;

import java.util.ArrayList;

/**
 * The menu feed: each entry's label picks its row (section header, item card or divider) through
 * HomeViewHolderFactory.
 */
public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList<Labeled> items;
    private HomeFragment itemListener;
    private MenuFragment.AdapterCallback callback;

    public MenuAdapter(Activity activity, ArrayList<Labeled> items, HomeFragment itemListener, MenuFragment.AdapterCallback callback) {
        this.activity = activity;
        this.items = items;
        this.itemListener = itemListener;
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // This code returns as viewType, so fromCode must give back the same layout type or the
        // entry gets the wrong row.
        return HomeLayoutType.fromLabel(items.get(position).getLabel()).getCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return HomeViewHolderFactory.createViewHolder(activity, parent, HomeLayoutType.fromCode(viewType), itemListener, items, callback);
    }

    /**
     * Every row the factory builds must implement ItemSelectionListener for this cast to hold.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemSelectionListener) holder).onItemSelected(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
