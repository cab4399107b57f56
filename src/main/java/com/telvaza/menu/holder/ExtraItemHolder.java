/*
 * Holds a RecyclerView row for the adapter; it keeps the given activity, and onItemSelected tests
 * whether the Labeled is a CartSummary but changes no view in either case, so the row shows its
 * inflated layout.
 */
package com.telvaza.menu.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvaza.callback.ItemSelectionListener;
import com.telvaza.callback.Labeled;
import com.telvaza.model.cart.CartSummary;


public class ExtraItemHolder extends RecyclerView.ViewHolder implements ItemSelectionListener {

    private Activity activity;

    public ExtraItemHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
    }

    @Override
    public void onItemSelected(Labeled labeled) {

        if(labeled instanceof CartSummary){

        }
    }
}
