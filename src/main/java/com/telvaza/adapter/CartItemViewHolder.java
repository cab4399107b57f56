/*
 * Renders a cart's items inside one RecyclerView row and turns taps into quantity changes.
 * onItemSelected takes a CartData and hands its item list to renderItems. renderItems clears the
 * row's LinearLayout and inflates, for each item, a line with name, price, quantity and optional
 * parent name and description, then one line per add-on, then a separator. A change goes to the
 * CartFragment when one was given, otherwise to the activity if it is a CartActivity; on
 * acceptance that owner is asked to load the order again. The row is never edited locally, so the
 * screen changes only when a later bind arrives.
 */
package com.telvaza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvaza.activity.CartActivity;
import com.telvaza.callback.AcceptRejectListener;
import com.telvaza.callback.ItemSelectionListener;
import com.telvaza.callback.Labeled;
import com.telvaza.fragment.CartFragment;
import com.telvaza.helper.CommonUtils;
import com.telvaza.helper.log.LogHelper;
import com.telvaza.model.cart.CartData;
import com.telvaza.model.cart.CartItem;
import com.uengage.telvaza.R;

import java.util.List;

public class CartItemViewHolder extends RecyclerView.ViewHolder  implements ItemSelectionListener{
    /**
     * Used for inflation, strings, colours and dialogs, and as the fallback owner of quantity
     * changes when the fragment is null.
     */
    private Activity activity;
    private LinearLayout cartMenuLayout;
    /**
     * When non-null, it takes precedence over the activity for both read-only checks and quantity
     * updates.
     */
    private CartFragment fragment;

    public CartItemViewHolder(View view, Activity activity,CartFragment fragment) {
        super(view);
        this.activity = activity;
        this.fragment=fragment;
        // The container that renderItems empties and refills on every bind.
        cartMenuLayout = (LinearLayout) view.findViewById(R.id.cart_menu_ll);
    }

    @Override
    public void onItemSelected(Labeled item) {
        // Anything other than CartData is ignored, so the rows from the previous bind stay.
        if (item instanceof CartData) {
            CartData cartModel= (CartData) item;
            // Logs the model on each bind, at error level.
            LogHelper.error("HOLD", "cartModel - " + cartModel);
            if (cartModel != null) {
                renderItems(cartModel.getOrderItemDetails());
            }

        }
    }

    /**
     * Child order in the container: item line, its add-on lines, then a separator. For example,
     * two items where the first has two add-ons give six children: item, add-on, add-on,
     * separator, item, separator.
     */
    private void renderItems(final List<CartItem> cartItems) {

        // Every render rebuilds all rows from scratch, so no view state carries over between
        // renders, and a null or empty list leaves no rows.
        cartMenuLayout.removeAllViews();
        if (cartItems != null && cartItems.size() > 0) {

            for (int index = 0; index < cartItems.size(); index++) {

                // Inflated without a parent, so each line is a fresh view and nothing from an
                // earlier render is reused.
                View menuItemLayout = activity.getLayoutInflater().inflate(R.layout.cart_menu_item_layout, null);
                ImageView minusButton = (ImageView) menuItemLayout.findViewById(R.id.minus_button);
                ImageView plusButton = (ImageView) menuItemLayout.findViewById(R.id.plus_button);
                TextView cartDesc = (TextView) menuItemLayout.findViewById(R.id.food_cart_item_desc);
                TextView foodNameText = (TextView) menuItemLayout.findViewById(R.id.food_cart_item_name);
                TextView foodPriceText = (TextView) menuItemLayout.findViewById(R.id.food_cart_item_price);
                TextView foodQuant = (TextView) menuItemLayout.findViewById(R.id.food_cart_item_quantity);
                TextView parentText = (TextView) menuItemLayout.findViewById(R.id.food_cart_parent_name);
                foodNameText.setText(cartItems.get(index).getItemName());
                // The price string is shown as received, after the rupee symbol; no formatting or
                // arithmetic is applied.
                foodPriceText.setText(activity.getString(R.string.rupee_symbol) + cartItems.get(index).getItemPrice());
                foodQuant.setText(cartItems.get(index).getQty());
                // Three display modes: a read-only fragment, a CartActivity whose isReadOnly()
                // returns true, or editable. The first two hide the stepper and restyle the
                // quantity.
                if(fragment!=null && fragment.isReadOnly()){
                    minusButton.setVisibility(View.GONE);
                    plusButton.setVisibility(View.GONE);
                    // setTextSize takes pixels here, so 16dp is converted first; the pixel value
                    // depends on the device density.
                    foodQuant.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dpToPixels(activity,16.0F));
                    foodQuant.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                    foodQuant.setText(cartItems.get(index).getQty());
                }else if(activity instanceof CartActivity && (CartActivity) activity != null && ((CartActivity) activity).isReadOnly()){
                    minusButton.setVisibility(View.GONE);
                    plusButton.setVisibility(View.GONE);
                    foodQuant.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dpToPixels(activity,16.0F));
                    foodQuant.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                    foodQuant.setText(cartItems.get(index).getQty());
                }
                else {
                    // Text size is not reset in the editable case because each line is newly
                    // inflated and starts from its layout's defaults.
                    minusButton.setVisibility(View.VISIBLE);
                    plusButton.setVisibility(View.VISIBLE);
                    foodQuant.setTextColor(activity.getResources().getColor(R.color.Black));
                    foodQuant.setText(cartItems.get(index).getQty());
                }

                // A null or empty parent name hides the label instead of leaving it blank.
                if (!TextUtils.isEmpty(cartItems.get(index).getParentName())) {
                    parentText.setVisibility(View.VISIBLE);
                    parentText.setText(cartItems.get(index).getParentName());
                } else {
                    parentText.setVisibility(View.GONE);

                }

                // The same rule applies to the description: empty or null hides it.
                if (!TextUtils.isEmpty(cartItems.get(index).getDescription())) {
                    cartDesc.setVisibility(View.VISIBLE);
                    cartDesc.setText(cartItems.get(index).getDescription());
                } else {
                    cartDesc.setVisibility(View.GONE);
                }

                // The loop index cannot be captured by the listeners, so this final copy ties each
                // listener to its own item. Both the minus and plus handlers use it.
                final int deleteIndex = index;

                minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The quantity is parsed from the item's string at tap time. A null or
                        // non-integer value, such as "2.0", makes Integer.parseInt throw
                        // NumberFormatException.
                        int qty = Integer.parseInt(cartItems.get(deleteIndex).getQty());
                        // At "1" the request carries "0". At "0" the tap sends nothing.
                        if (qty > 0) {
                            qty--;
                            // The fragment is used whenever it is non-null; the activity path runs
                            // only without one. A rejection does nothing, so the shown quantity
                            // stays as it was.
                            if(fragment!=null){
                                fragment.updateOrderQuantity(cartItems.get(deleteIndex).getItemId(), String.valueOf(qty), new AcceptRejectListener() {
                                    @Override
                                    public void onAccept() {
                                        fragment.loadOrders(fragment.getPassedOrderId());
                                    }

                                    @Override
                                    public void onReject() {

                                    }
                                });
                            }else if(activity instanceof CartActivity && (CartActivity) activity != null){
                                ((CartActivity) activity).updateItemQuantity(cartItems.get(deleteIndex).getItemId(), String.valueOf(qty), new AcceptRejectListener() {
                                    @Override
                                    public void onAccept() {
                                        ((CartActivity) activity).fetchOrder(((CartActivity) activity).getOrderId());
                                    }

                                    @Override
                                    public void onReject() {

                                    }
                                });
                            }
                        }
                    }
                });

                plusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Parsed the same way as in the minus handler, with the same failure on a
                        // non-integer value.
                        int qty = Integer.parseInt(cartItems.get(deleteIndex).getQty());

                        // Quantity per item is capped at 50.
                        if (qty < 50) {
                            qty++;
                            // At "49" the request carries "50"; at "50" the tap sends nothing.
                            if(fragment!=null){
                                fragment.updateOrderQuantity(cartItems.get(deleteIndex).getItemId(), String.valueOf(qty), new AcceptRejectListener() {
                                    @Override
                                    public void onAccept() {
                                        fragment.loadOrders(fragment.getPassedOrderId());
                                    }

                                    @Override
                                    public void onReject() {

                                    }
                                });
                            }else if(activity instanceof CartActivity && (CartActivity) activity != null){
                                ((CartActivity) activity).updateItemQuantity(cartItems.get(deleteIndex).getItemId(), String.valueOf(qty), new AcceptRejectListener() {
                                    @Override
                                    public void onAccept() {
                                        ((CartActivity) activity).fetchOrder(((CartActivity) activity).getOrderId());
                                    }

                                    @Override
                                    public void onReject() {

                                    }
                                });
                            }
                        }
                    }
                });

                // The item line is added before its add-ons so they appear directly beneath it.
                cartMenuLayout.addView(menuItemLayout);
                // Final so that the removal dialog can read the add-on list when it runs.
                final List<CartItem> subItems = cartItems.get(index).getSubItems();
                if (subItems != null && subItems.size() > 0) {
                    for (int i = 0; i < subItems.size(); i++) {

                        // Add-on lines sit in the same container as item lines, with no nesting.
                        View subItemsCartLayout = activity.getLayoutInflater().inflate(R.layout.cart_topping_item_layout, null);
                        TextView toppingTitleText = (TextView) subItemsCartLayout.findViewById(R.id.topping_item_name);
                        TextView toppingPriceText = (TextView) subItemsCartLayout.findViewById(R.id.topping_item_price);
                        final TextView removeToppingText = (TextView) subItemsCartLayout.findViewById(R.id.top_remove_txt);
                        LinearLayout layoutCartTopping=(LinearLayout)subItemsCartLayout.findViewById(R.id.cart_topping_layout);

                        // The remove label follows the same read-only rule as the stepper.
                        if(fragment!=null && fragment.isReadOnly()){
                            removeToppingText.setVisibility(View.GONE);
                        }else if(activity instanceof CartActivity && (CartActivity) activity != null && ((CartActivity) activity).isReadOnly()){
                            removeToppingText.setVisibility(View.GONE);
                        }
                        else {
                            removeToppingText.setVisibility(View.VISIBLE);
                        }

                        // Fixes which add-on this line's tap removes.
                        final int subItemIndex = i;

                        // The whole add-on line is the tap target. Read-only state is checked
                        // again at tap time, because it may have changed since rendering.
                        layoutCartTopping.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(fragment!=null && fragment.isReadOnly()) {
                                    removeToppingText.setVisibility(View.GONE);
                                }else if(activity instanceof CartActivity && (CartActivity) activity != null && ((CartActivity) activity).isReadOnly()){
                                    removeToppingText.setVisibility(View.GONE);
                                }
                                else {
                                    // Only an editable tap shows the label and opens the dialog.
                                    // The dialog's title is the add-on name in upper case, so a
                                    // null name throws here.
                                    removeToppingText.setVisibility(View.VISIBLE);

                                    // Confirmation dialog before removing the add-on.
                                    new com.afollestad.materialdialogs.MaterialDialog.Builder(activity)
                                            .title(subItems.get(subItemIndex).getItemName().toUpperCase())
                                            .content("Are you sure you want to remove this add-on?")
                                            .positiveText("Yes")
                                            .negativeText("No")
                                            .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                                                // Removal is a quantity update to "0" for the
                                                // add-on's own itemId, sent to the same owner and
                                                // reloaded the same way as the stepper.
                                                @Override
                                                public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                                                    String itemId= subItems.get(subItemIndex).getItemId();
                                                    if(fragment!=null){
                                                        fragment.updateOrderQuantity(itemId, "0", new AcceptRejectListener() {
                                                            @Override
                                                            public void onAccept() {
                                                                fragment.loadOrders(fragment.getPassedOrderId());
                                                            }

                                                            @Override
                                                            public void onReject() {

                                                            }
                                                        });
                                                    }else if(activity instanceof CartActivity && (CartActivity) activity != null){
                                                        ((CartActivity) activity).updateItemQuantity(itemId, "0", new AcceptRejectListener() {
                                                            @Override
                                                            public void onAccept() {
                                                                ((CartActivity) activity).fetchOrder(((CartActivity) activity).getOrderId());
                                                            }

                                                            @Override
                                                            public void onReject() {

                                                            }
                                                        });
                                                    }
                                                }
                                            }).show();
                                }
                            }
                        });

                        // Add-on names are shown with a "* " prefix to set them apart from item
                        // names.
                        toppingTitleText.setText("* "+subItems.get(i).getItemName());
                        toppingPriceText.setText(activity.getString(R.string.rupee_symbol) + subItems.get(i).getItemPrice());
                        cartMenuLayout.addView(subItemsCartLayout);
                    }
                }


                // A separator is added after every item, the last one included.
                View seperator = activity.getLayoutInflater().inflate(R.layout.separator_layout, null);
                cartMenuLayout.addView(seperator);
            }
        }
    }

}
