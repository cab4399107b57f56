/*
 * Holds the views of one address row in a RecyclerView, so a binder can fill them each time the
 * row is reused. The constructor looks up the name, locality, logo and select-account views once.
 * It also registers this holder as the click listener of the whole row.
 */
package com.telvaza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uengage.telvaza.R;

public class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView nameText;
    public TextView localityText;
    public ImageView logoImage;
    Activity activity;
    public LinearLayout selectAccLayout;

    /**
     * Each lookup needs its id in itemView's layout; if the id is missing, the field stays null
     * until a binder touches it.
     */
    public AddressViewHolder(View itemView, Activity activity) {
        super(itemView);
        itemView.setOnClickListener(this);
        this.activity = activity;
        nameText = (TextView ) itemView.findViewById(R.id.name);
        localityText = (TextView) itemView.findViewById(R.id.locality);
        logoImage = (ImageView) itemView.findViewById(R.id.logo);
        selectAccLayout=(LinearLayout)itemView.findViewById(R.id.select_acc_ll);
    }

    @Override
    public void onClick(View view) {

    }


}
