/*
 * Turns each row's label into a view type code through CartLayoutType. It rebuilds the layout type
 * from that code to create a card through CartViewHolderFactory, and binds by passing the row to
 * the card as an ItemSelectionListener.
 */
package com.telvaza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telvaza.callback.ItemSelectionListener;
import com.telvaza.callback.Labeled;
import com.telvaza.fragment.CartFragment;
import com.telvaza.helper.cart.CartLayoutType;

import java.util.ArrayList;

/**
 * The cart's rows: each row's label picks its card through CartViewHolderFactory.
 */
public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList<Labeled> rows;
    private CartFragment cartListener;

    public CartAdapter(Activity activity, ArrayList<Labeled> rows, CartFragment cartListener) {
        this.activity = activity;
        this.rows = rows;
        this.cartListener = cartListener;
    }

    @Override
    public int getItemViewType(int position) {
        // This code comes back as viewType in onCreateViewHolder, so fromCode must map it back to
        // the same layout type or the row gets another card.
        return CartLayoutType.fromLabel(rows.get(position).getLabel()).getCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CartViewHolderFactory.createViewHolder(activity, parent, CartLayoutType.fromCode(viewType), cartListener);
    }

    /**
     * Every card the factory makes has to implement ItemSelectionListener, or the cast below
     * throws.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemSelectionListener) holder).onItemSelected(rows.get(position));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
