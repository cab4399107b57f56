/*
 * Binds a mixed list of labelled entries to a single text row layout. Entries that are CartEntry
 * objects become tappable order rows, and a tap starts OrderStatusActivity with the whole entry as
 * an extra. Every other entry gets empty text and no click handler.
 */
package com.telvaza.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvaza.activity.OrderStatusActivity;
import com.telvaza.callback.Labeled;
import com.telvaza.model.CartEntry;
import com.uengage.telvaza.R;

import java.util.ArrayList;

/**
 * Rows of the notification and order lists. An order row shows its id, item count, total and
 * start time and opens its status; any other entry is an empty placeholder row.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.RowHolder> {

    private Activity activity;
    private ArrayList<Labeled> rows;

    public NotificationAdapter(Activity activity, ArrayList<Labeled> rows) {
        this.activity = activity;
        this.rows = rows;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Labeled row = rows.get(position);
        if (row instanceof CartEntry) {
            final CartEntry order = (CartEntry) row;
            // For example, id 12, quantity 1 and total 315 give "#12  1 item(s)  ₹315  " followed
            // by the start time, with two spaces between the parts.
            holder.text.setText("#" + order.getId() + "  " + order.getQuantity() + " item(s)  "
                    + activity.getString(R.string.rupee_symbol) + order.getTotal() + "  " + order.getStartTime());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry goes under the key "open_order_model", so the status screen has to
                    // read it under that same key.
                    activity.startActivity(new Intent(activity, OrderStatusActivity.class).putExtra("open_order_model", order));
                }
            });
        } else {
            // Holders are recycled, so a placeholder must clear the text and the click handler
            // that an earlier order row may have left behind.
            holder.text.setText("");
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        TextView text;

        RowHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.notification_txt);
        }
    }
}
