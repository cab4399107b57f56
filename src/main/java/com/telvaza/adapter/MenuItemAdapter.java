/*
 * Renders each item of one menu section with its name, description, price and veg mark, plus
 * either an Add button or a quantity stepper. The quantity comes from the cart line that
 * MenuListFragment holds under the item's id, read at bind time. Each tap sends a new quantity to
 * saveOrder. Only when saveOrder reports acceptance does changeQuantity update the item, the cart
 * lines and the cart items, and then it asks the callback to reload, which rebinds the row with
 * the new quantity.
 */
package com.telvaza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvaza.callback.AcceptRejectListener;
import com.telvaza.fragment.MenuListFragment;
import com.telvaza.helper.CommonUtils;
import com.telvaza.model.CartLine;
import com.telvaza.model.MenuItem;
import com.uengage.telvaza.R;

import java.util.ArrayList;

/**
 * The items of one menu section. Add, plus and minus change the open order through
 * MenuListFragment.saveOrder; the quantity shown is the section list's cart line for the item.
 */
public class MenuItemAdapter extends RecyclerView.Adapter<MenuItemAdapter.ItemHolder> {

    private Activity activity;
    private ArrayList<MenuItem> items;
    private MenuListFragment cartManager;
    private MenuFragment.AdapterCallback callback;

    public MenuItemAdapter(Activity activity, ArrayList<MenuItem> items, MenuListFragment cartManager, MenuFragment.AdapterCallback callback) {
        this.activity = activity;
        this.items = items;
        this.cartManager = cartManager;
        this.callback = callback;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_sheet_menu_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final MenuItem item = items.get(position);
        holder.nameText.setText(CommonUtils.capitalizeWords(item.getItemName()));
        holder.descText.setText(item.getDescription());
        // The price text is the rupee symbol string followed by the raw selling price; for
        // example, "₹" and "315" give "₹315".
        holder.priceText.setText(activity.getString(R.string.rupee_symbol) + item.getSellingPrice());
        // Any value other than exactly "nonveg", null included, gets the veg icon.
        holder.foodImage.setImageResource("nonveg".equals(item.getVegType()) ? R.drawable.non_veg_ic : R.drawable.veg_ic);

        CartLine line = cartManager.getCartLine(item.getItemId());
        // A missing line or an empty quantity counts as 0, and a line holding "3" gives 3. A
        // quantity that is not a number throws here.
        final int quantity = line == null || line.getQuantity().isEmpty() ? 0 : Integer.parseInt(line.getQuantity());
        // Zero shows Add and hides the stepper; any positive count does the reverse.
        holder.addText.setVisibility(quantity > 0 ? View.GONE : View.VISIBLE);
        holder.quantityLayout.setVisibility(quantity > 0 ? View.VISIBLE : View.GONE);
        holder.quantityText.setText(String.valueOf(quantity));

        holder.addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add always asks for 1, whatever the item's own quantity field holds.
                changeQuantity(item, 1);
            }
        });
        holder.plusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // quantity is the value captured at this bind, so plus on a row showing 2 asks for
                // 3. The row shows 3 only after acceptance and a rebind.
                changeQuantity(item, quantity + 1);
            }
        });
        holder.minusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From a row showing 1 this asks for 0, which onAccept treats as removing the
                // item.
                changeQuantity(item, quantity - 1);
            }
        });
    }

    private void changeQuantity(final MenuItem item, final int quantity) {
        cartManager.saveOrder(item.getItemId(), String.valueOf(quantity), "", "", new AcceptRejectListener() {
            @Override
            public void onAccept() {
                item.setQuantity(quantity);
                // The line is stored under the item's id but records the parent id, so a variant's
                // line points at its parent item.
                cartManager.putCartLine(item.getItemId(), new CartLine(item.getParentId(), String.valueOf(quantity)));
                if (quantity == 0) {
                    // a line at "0" is the one the cart drops
                    cartManager.removeCartLine(item.getItemId());
                    cartManager.removeCartItem(item);
                } else {
                    cartManager.addCartItem(item);
                }
                // The reload rebinds the rows so they read the updated cart lines.
                callback.onNotifyAdapter();
            }

            // Nothing was changed before acceptance, so a rejection needs no undo and the row
            // keeps its old quantity.
            @Override
            public void onReject() {
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up every view once per holder, so binding only sets values.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView nameText, descText, priceText, addText, quantityText;
        ImageView foodImage;
        LinearLayout quantityLayout;
        View plusLayout, minusLayout;

        ItemHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item_name_txt);
            descText = (TextView) itemView.findViewById(R.id.item_desc_txt);
            priceText = (TextView) itemView.findViewById(R.id.item_price_txt);
            foodImage = (ImageView) itemView.findViewById(R.id.food_img);
            addText = (TextView) itemView.findViewById(R.id.menu_add_txt);
            quantityLayout = (LinearLayout) itemView.findViewById(R.id.menu_qty_ll);
            quantityText = (TextView) itemView.findViewById(R.id.quantity_value_edt);
            plusLayout = itemView.findViewById(R.id.quantity_plus);
            minusLayout = itemView.findViewById(R.id.quantity_minus);
        }
    }
}
