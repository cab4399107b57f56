/*
 * Holds a RecyclerView row that needs no binding; it keeps the given activity, and onItemSelected
 * ignores its Labeled, leaving the inflated layout untouched.
 */
package com.telvaza.menu.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvaza.callback.ItemSelectionListener;
import com.telvaza.callback.Labeled;

public class EmptyHolder extends RecyclerView.ViewHolder implements ItemSelectionListener {

    private Activity activity;


    public EmptyHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
    }

    @Override
    public void onItemSelected(Labeled labeled) {

    }
}
