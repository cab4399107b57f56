/*
 * Fills the cart's pricing card from a CartSummary. Grand total, taxes, subtotal and total each
 * get the rupee symbol prefixed, and a minimum-order row appears only when the fragment reports
 * the cart is below its minimum. The holder is built by CartViewHolderFactory and refreshed
 * through onItemSelected. Any item that is not a CartSummary leaves every view unchanged.
 */
package com.telvaza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvaza.callback.ItemSelectionListener;
import com.telvaza.callback.Labeled;
import com.telvaza.fragment.CartFragment;
import com.telvaza.model.cart.CartSummary;
import com.uengage.telvaza.R;


public class CartPricingViewHolder extends RecyclerView.ViewHolder implements ItemSelectionListener {

    private LinearLayout menuLayout;
    private TextView grandTotalText;
    private TextView taxesText;
    private TextView subtotalText;
    private TextView totalText;
    private Activity activity;
    /**
     * May be null when the cart is hosted directly by an activity. In that case the minimum-order
     * row is always hidden.
     */
    private CartFragment cartListener;
    private LinearLayout deliveryLayout;
    private TextView deliveryText;


    public CartPricingViewHolder(View itemView, Activity activity, CartFragment cartListener) {
        super(itemView);
        this.activity = activity;
        this.cartListener = cartListener;
        this.menuLayout = (LinearLayout) itemView.findViewById(R.id.cart_menu_ll);
        this.grandTotalText = (TextView) itemView.findViewById(R.id.cart_grand_total_txt);
        this.taxesText = (TextView) itemView.findViewById(R.id.cart_taxes_txt);
        this.subtotalText = (TextView) itemView.findViewById(R.id.cart_subtotal_txt);
        this.totalText = (TextView) itemView.findViewById(R.id.cart_total_txt);
        this.deliveryLayout = (LinearLayout) itemView.findViewById(R.id.delivery_ll);
        this.deliveryText = (TextView) itemView.findViewById(R.id.delivery_txt);


    }

    @Override
    public void onItemSelected(Labeled item) {

        // instanceof is false for null, so a null item also leaves the card as it was.
        if (item instanceof CartSummary) {
            CartSummary cartSummary = (CartSummary) item;
            if (cartSummary != null) {
                // Amounts are appended as returned, so a total of 250 shows as the rupee symbol
                // followed by 250. Both the grand total and the total use getTotalAmt().
                grandTotalText.setText(activity.getString(R.string.rupee_symbol) + cartSummary.getTotalAmt());
                taxesText.setText(activity.getString(R.string.rupee_symbol) + cartSummary.getTaxes());
                subtotalText.setText(activity.getString(R.string.rupee_symbol) + cartSummary.getSubTotal());
                totalText.setText(activity.getString(R.string.rupee_symbol) + cartSummary.getTotalAmt());
                if (cartListener != null && cartListener.isBelowMinimum()) {
                    deliveryLayout.setVisibility(View.VISIBLE);
                    deliveryText.setText(activity.getString(R.string.rupee_symbol) + cartListener.getMinimumAmountText());
                } else {
                    // GONE is set explicitly so that a recycled holder does not keep the row from
                    // an earlier below-minimum cart.
                    deliveryLayout.setVisibility(View.GONE);
                }
            }
        }

    }

}
