/*
 * Shows a bottom sheet for one menu item taken from the arguments bundle, listing its variant
 * groups as a header row followed by one row per choice. Each row's add, remove, plus and minus
 * controls change that choice's quantity and pass it to the host HomeFragment's submitOrder. Only
 * when the request is accepted do the handlers update the HomeFragment's cart lines and global
 * cart, redraw the row's buttons through updateItemState and notify the adapter callback.
 * setListeners must be called before any control is tapped, because every handler uses both
 * listeners without a null check.
 */
package com.telvaza.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaza.adapter.MenuFragment;
import com.telvaza.callback.AcceptRejectListener;
import com.telvaza.model.CartLine;
import com.telvaza.model.MenuItem;
import com.uengage.telvaza.R;

import java.util.List;

public class MenuItemSheetFragment extends BottomSheetDialogFragment {
    private TextView itemDescTxt;
    private TextView itemNameTxt;
    /**
     * Container that populateVariants appends every header and row view to, in list order.
     */
    private LinearLayout variantLayout;
    private View rootView;
    private Activity activity;
    /**
     * Parent item of the sheet; its item id is sent as the fourth argument of every submitOrder
     * call made from this sheet.
     */
    private MenuItem menuItem;
    /**
     * Holds the cart lines keyed by item id and the global cart that the row handlers read and
     * change.
     */
    private HomeFragment cartManager;
    private MenuFragment.AdapterCallback cartListener;

    /**
     * With a null bundle menuItem stays null, and showItemDetails then fills nothing in.
     */
    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            menuItem = (MenuItem) arguments.getSerializable("menu_item_model");
        }
    }

    /**
     * Both listeners are plain fields, not bundle arguments, so they must be set again on every
     * new instance before the sheet is used.
     */
    public void setListeners(HomeFragment cartManager, MenuFragment.AdapterCallback cartListener) {
        this.cartManager = cartManager;
        this.cartListener = cartListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for populateVariants, which inflates rows through this activity and reads its
        // strings and drawables.
        this.activity = getActivity();

        readArguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the dialog adds the returned view itself.
        rootView = inflater.inflate(R.layout.new_bottom_sheet_layout, container, false);

        // Must run before showItemDetails, which writes into the views this call looks up.
        bindViews();
        showItemDetails();

        return rootView;
    }

    private void showItemDetails(){

        if(menuItem!=null){

            itemNameTxt.setText(menuItem.getItemName());
            // The description view is hidden when the description is null or empty, so no blank
            // gap is left.
            if(menuItem.getDescription()!=null && !menuItem.getDescription().isEmpty()) {
                itemDescTxt.setVisibility(View.VISIBLE);
                itemDescTxt.setText(menuItem.getDescription());
            }else{
                itemDescTxt.setVisibility(View.GONE);
            }

            // Each template entry is a variant group: its own name becomes a header, and its
            // getItems list holds the selectable choices.
            populateVariants(menuItem.getTemplate());
        }
    }

    private void bindViews(){

        itemDescTxt = (TextView) rootView.findViewById(R.id.parent_item_desc_txt);

        itemNameTxt = (TextView) rootView.findViewById(R.id.parent_item_name_txt);

        variantLayout = (LinearLayout) rootView.findViewById(R.id.variant_ll);


    }

    /**
     * For each group, a header is added, then one row per choice. Four arrays per group hold each
     * row's add, quantity, quantity-text and remove views at the row's position, so a row's
     * handlers and updateItemState can reach that row's views by index. For example, a group with
     * 3 choices gets arrays of length 3, and the second row's handlers always use slot 1.
     */
    private void populateVariants(List<MenuItem> variants) {

        // A null or empty list adds no views.
        if(variants!=null && variants.size()>0) {
            for (int j = 0; j < variants.size(); j++) {

                // Inflated with a null parent, so the layout_ attributes on the layout's root are
                // not applied until addView gives it parameters.
                View dividerView = activity.getLayoutInflater().inflate(R.layout.divider_layout, null);

                TextView titleTxt = (TextView) dividerView.findViewById(R.id.template_title_txt);

                titleTxt.setText(variants.get(j).getItemName());

                variantLayout.addView(dividerView);

                final List<MenuItem> items = variants.get(j).getItems();
                final TextView[] addButton = new TextView[items.size()];
                final LinearLayout[] quantityLayout = new LinearLayout[items.size()];
                final TextView[] quantityTxt = new TextView[items.size()];
                final TextView[] removeButton = new TextView[items.size()];



                for (int i = 0; i < items.size(); i++) {
                    View menuItemView = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_menu_layout, null);
                    TextView itemDescTxt = (TextView) menuItemView.findViewById(R.id.item_desc_txt);
                    ImageView itemImg = (ImageView) menuItemView.findViewById(R.id.food_img);
                    addButton[i] = (TextView) menuItemView.findViewById(R.id.menu_add_txt);
                    quantityLayout[i] = (LinearLayout) menuItemView.findViewById(R.id.menu_qty_ll);
                    removeButton[i] = (TextView) menuItemView.findViewById(R.id.menu_remove_txt);

                    RelativeLayout quantityMinusLayout = (RelativeLayout) menuItemView.findViewById(R.id.quantity_minus);
                    RelativeLayout quantityPlusLayout = (RelativeLayout) menuItemView.findViewById(R.id.quantity_plus);
                    quantityTxt[i] = (TextView) menuItemView.findViewById(R.id.quantity_value_edt);

                    TextView menuItemNameTxt = (TextView) menuItemView.findViewById(R.id.item_name_txt);
                    TextView menuItemPriceTxt = (TextView) menuItemView.findViewById(R.id.item_price_txt);

                    menuItemNameTxt.setText(items.get(i).getItemName().toUpperCase());
                    menuItemPriceTxt.setText(activity.getString(R.string.rupee_symbol) + items.get(i).getSellingPrice());

                    if(items.get(i).getDescription()!=null && !items.get(i).getDescription().isEmpty()) {
                        itemDescTxt.setText(items.get(i).getDescription());
                        itemDescTxt.setVisibility(View.VISIBLE);
                    }else{
                        itemDescTxt.setVisibility(View.GONE);
                    }

                    // The icon shows only for a non-empty vegType; "veg" and "nonveg" pick a
                    // drawable, and any other non-empty value leaves whatever image the layout
                    // sets.
                    if(items.get(i).getVegType() !=null && !items.get(i).getVegType().isEmpty()) {
                        itemImg.setVisibility(View.VISIBLE);

                        if (items.get(i).getVegType().equals("veg")) {
                            itemImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.veg_ic));
                        } else if (items.get(i).getVegType().equals("nonveg")) {
                            itemImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.non_veg_ic));
                        }
                    }else{
                        itemImg.setVisibility(View.GONE);
                    }

                    // Final copy of the loop index so the anonymous listeners below capture this
                    // row's position.
                    final int index = i;


                    // Sets the row's starting buttons from the item's quantity and any cart line
                    // already stored for it.
                    updateItemState(items.get(index), index, addButton, quantityTxt, quantityLayout, removeButton);

                    // The quantity is set to 0 on the shared item before the request, and onReject
                    // does nothing, so after a rejection the item keeps quantity 0 while the
                    // buttons are not redrawn.
                    removeButton[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final MenuItem item = items.get(index);
                            item.setQuantity(0);


                            cartManager.submitOrder(item.getItemId(), String.valueOf(item.getQuantity()), "", menuItem.getItemId(), new AcceptRejectListener() {
                                @Override
                                public void onAccept() {
                                    // A line with quantity "0" is stored and then removed, so
                                    // afterwards the item has no cart line. updateItemState then
                                    // sees quantity 0 and no line, and shows the add button.
                                    CartLine line = new CartLine(item.getParentId(), String.valueOf(item.getQuantity()));
                                    cartManager.putCartLine(item.getItemId(), line);
                                    cartManager.removeGlobalCartItem(item);
                                    cartManager.removeCartLine(item.getItemId());
                                    updateItemState(item, index, addButton, quantityTxt, quantityLayout, removeButton);
                                    cartListener.onNotifyAdapter();
                                }

                                @Override
                                public void onReject() {

                                }
                            });
                        }
                    });

                    addButton[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                           final   MenuItem item = items.get(index);
                            item.setQuantity(1);
                            // Nothing is submitted when the parent item id is empty, although the
                            // quantity has already been set to 1.
                            if(menuItem.getItemId().isEmpty())
                                return;

                            cartManager.submitOrder(item.getItemId(), String.valueOf(item.getQuantity()), "", menuItem.getItemId(), new AcceptRejectListener() {
                                @Override
                                public void onAccept() {
                                    // On accept the line is stored with quantity "1".
                                    // updateItemState then sees quantity 1, hides add and shows
                                    // remove with the text "1".
                                    CartLine line = new CartLine(item.getParentId(), "1");
                                    cartManager.addGlobalCartItem(item);
                                    cartManager.putCartLine(item.getItemId(), line);
                                    updateItemState(item, index, addButton, quantityTxt, quantityLayout, removeButton);
                                    cartListener.onNotifyAdapter();
                                }

                                @Override
                                public void onReject() {

                                }
                            });



                        }
                    });


                    // The new quantity is one less than the stored cart line's quantity, or the
                    // item's own quantity when there is no line, and it never goes below 0. For
                    // example, a line of "3" gives 2, and a line of "1" gives 0.
                    quantityMinusLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final MenuItem item = items.get(index);
                            CartLine line = cartManager.getCartLine(item.getItemId());
                            if (line != null) {
                                // A stored quantity that is not numeric, such as an empty string,
                                // makes parseInt throw here.
                                int value = Integer.parseInt(line.getQuantity());
                                if (value > 1)
                                    item.setQuantity(value - 1);
                                else
                                    item.setQuantity(0);


                            } else {

                                if (item.getQuantity() > 1)
                                    item.setQuantity(item.getQuantity() - 1);
                                else
                                    item.setQuantity(0);



                            }
                            cartManager.submitOrder(item.getItemId(), String.valueOf(item.getQuantity()), "", menuItem.getItemId(), new AcceptRejectListener() {
                                @Override
                                public void onAccept() {
                                    // After an accepted decrease the line is stored and then
                                    // removed, and the item leaves the global cart.
                                    // updateItemState therefore relies only on the item's
                                    // quantity: 2 shows remove with "2", and 0 shows add.
                                    CartLine line = new CartLine(item.getParentId(), String.valueOf(item.getQuantity()));
                                    cartManager.putCartLine(item.getItemId(), line);
                                    cartManager.removeGlobalCartItem(item);
                                    cartManager.removeCartLine(item.getItemId());
                                    updateItemState(item, index, addButton, quantityTxt, quantityLayout, removeButton);
                                    cartListener.onNotifyAdapter();
                                }

                                @Override
                                public void onReject() {

                                }
                            });

                        }
                    });

                    // The new quantity is one more than the stored line's quantity, or the item's
                    // own quantity, capped at 50. For example, a line of "4" gives 5, while "50"
                    // leaves the quantity unchanged and still submits it.
                    quantityPlusLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final   MenuItem item = items.get(index);
                            CartLine line = cartManager.getCartLine(item.getItemId());
                            if (line != null) {
                                int value = Integer.parseInt(line.getQuantity());
                                if (value < 50)
                                    item.setQuantity(value + 1);
                            } else {

                                if (item.getQuantity() < 50)
                                    item.setQuantity(item.getQuantity() + 1);
                            }

                            // The item joins the global cart before the request; onAccept removes
                            // it again and stores the line with the new quantity.
                            cartManager.addGlobalCartItem(item);

                            cartManager.submitOrder(item.getItemId(), String.valueOf(item.getQuantity()), "", menuItem.getItemId(), new AcceptRejectListener() {
                                @Override
                                public void onAccept() {
                                    CartLine line = new CartLine(item.getParentId(), String.valueOf(item.getQuantity()));
                                    cartManager.removeGlobalCartItem(item);
                                    cartManager.putCartLine(item.getItemId(), line);
                                    updateItemState(item, index, addButton, quantityTxt, quantityLayout, removeButton);
                                    cartListener.onNotifyAdapter();
                                }

                                @Override
                                public void onReject() {

                                }
                            });


                        }
                    });

                    variantLayout.addView(menuItemView);
                }
            }
        }

    }


    /**
     * Sets which controls row index shows. A nonzero item quantity hides add and shows remove with
     * that quantity. For quantity 0, a missing line, or a line whose quantity is "0" or empty,
     * shows add; any other line shows remove with the line's quantity, so quantity 0 with a line
     * of "2" shows "2". The quantity layout is hidden in every branch.
     */
    private void updateItemState(final MenuItem item, final int index,final TextView[] addButton , final TextView[] quantityTxt, final LinearLayout[] quantityLayout,final TextView[] removeButton) {
        if (item != null) {
            if (item.getQuantity() == 0) {

                // getCartLine is looked up again for each test in this condition and the ones
                // below, so all of them see the same line only if nothing changes it in between.
                if (cartManager.getCartLine(item.getItemId()) != null && (cartManager.getCartLine(item.getItemId()).getQuantity().equals("0") || cartManager.getCartLine(item.getItemId()).getQuantity().isEmpty())) {
                    addButton[index].setVisibility(View.VISIBLE);
                    quantityLayout[index].setVisibility(View.GONE);
                    removeButton[index].setVisibility(View.GONE);

                } else if (cartManager.getCartLine(item.getItemId()) == null) {
                    addButton[index].setVisibility(View.VISIBLE);
                    quantityLayout[index].setVisibility(View.GONE);
                    removeButton[index].setVisibility(View.GONE);

                } else {
                    addButton[index].setVisibility(View.GONE);
                    removeButton[index].setVisibility(View.VISIBLE);
                    quantityLayout[index].setVisibility(View.GONE);
                    quantityTxt[index].setText(cartManager.getCartLine(item.getItemId()).getQuantity());

                }
            } else {
                addButton[index].setVisibility(View.GONE);
                quantityLayout[index].setVisibility(View.GONE);
                removeButton[index].setVisibility(View.VISIBLE);
                quantityTxt[index].setText(String.valueOf(item.getQuantity()));

            }
        }
    }


}
