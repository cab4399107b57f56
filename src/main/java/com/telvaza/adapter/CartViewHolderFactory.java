/*
 * Maps each CartLayoutType to its cart card holder, inflating the matching layout first and
 * passing the same activity and fragment to each holder. createViewHolder and inflateCardLayout
 * switch on the same constants, so a new type needs a case in both. Any other type falls through
 * to a CartItemViewHolder built on the bare View from the inflate default.
 */
package com.telvaza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvaza.fragment.CartFragment;
import com.telvaza.helper.cart.CartLayoutType;
import com.uengage.telvaza.R;

public class CartViewHolderFactory {

    /**
     * layoutType must be non-null, since switching on a null enum throws NullPointerException.
     * cartListener is passed through unchanged and may be null for an activity-hosted cart.
     */
    public static RecyclerView.ViewHolder createViewHolder(Activity activity, ViewGroup parent, CartLayoutType layoutType, CartFragment cartListener) {
        switch (layoutType) {
            case LAYOUT_CART_MENU_ITEM_CARD:
                return new CartItemViewHolder(inflateCardLayout(parent, layoutType), activity, cartListener);
            case LAYOUT_CART_PRICING_CARD:
                return new CartPricingViewHolder(inflateCardLayout(parent, layoutType), activity, cartListener);
            case LAYOUT_CART_ADDRESS_CARD:
                return new CartDeliveryViewHolder(inflateCardLayout(parent, layoutType), activity, cartListener);
            case LAYOUT_CART_PROMO_CARD:
                return new CartPromoViewHolder(inflateCardLayout(parent, layoutType), activity, cartListener);
            case LAYOUT_CART_SPECIAL_INSTRUCTION:
                return new CartSpecialInstructionViewHolder(inflateCardLayout(parent, layoutType), activity, cartListener);
            case LAYOUT_CART_ORDER_TYPE:
                return new CartOrderTypeViewHolder(inflateCardLayout(parent, layoutType), activity, cartListener);
            default:
                return new CartItemViewHolder(inflateCardLayout(parent, layoutType), activity, cartListener);
        }
    }

    /**
     * Inflating with the parent but attachToRoot false resolves the root's layout params against
     * the RecyclerView while leaving attachment to the RecyclerView itself.
     */
    private static View inflateCardLayout(ViewGroup parent, CartLayoutType layoutType) {
        switch (layoutType) {
            case LAYOUT_CART_MENU_ITEM_CARD:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_menu_card, parent, false);
            case LAYOUT_CART_PRICING_CARD:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_pricing_card, parent, false);
            case LAYOUT_CART_ADDRESS_CARD:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_address_layout, parent, false);
            case LAYOUT_CART_PROMO_CARD:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_promo_layout, parent, false);
            case LAYOUT_CART_SPECIAL_INSTRUCTION:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_special_instruction_layout, parent, false);
            case LAYOUT_CART_ORDER_TYPE:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_dine_takeaway_layout, parent, false);

            default:
                // An empty View with no children is returned, so the holder built on it finds none
                // of its views.
                return new View(parent.getContext());
        }
    }
}
