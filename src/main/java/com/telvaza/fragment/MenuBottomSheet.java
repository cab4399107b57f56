/*
 * Builds one row per variant of the MenuItem read from the fragment arguments, and turns taps on
 * those rows into quantity changes. onCreate reads the item. onCreateView inflates the sheet,
 * binds its views, fills the header and calls showItems, which inflates each row and keeps its
 * controls in parallel arrays at the variant's index. A tap changes the variant's quantity in the
 * model and then sends it through cartManager.submitOrder, and only the accept callback touches
 * cart lines, redraws the row and notifies cartRefresher. setListeners must be called before the
 * view is created, because building a row whose quantity is 0 already calls cartManager.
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

import com.telvaza.adapter.MenuFragment.AdapterCallback;
import com.telvaza.callback.AcceptRejectListener;
import com.telvaza.callback.Marker;
import com.telvaza.helper.MenuSheetLauncher;
import com.telvaza.helper.log.LogHelper;
import com.telvaza.model.CartLine;
import com.telvaza.model.MenuItem;
import com.uengage.telvaza.R;

import java.util.List;

/**
 * Bottom sheet that lists the variants of one MenuItem. Each variant gets a row with add,
 * customize and plus/minus controls. Every change goes through cartManager.submitOrder, and the
 * row is redrawn only inside onAccept.
 */
public class MenuBottomSheet extends BottomSheetDialogFragment implements Marker {

    private LinearLayout cartContainer, variantContainer;
    private TextView cartCountText, cartPriceText, itemNameText, itemDescText;
    private Activity activity;
    private View rootView;
    /**
     * Source of cart lines keyed by variant item id, read by the plus, minus and redraw logic; it
     * also receives every submitOrder call.
     */
    private HomeFragment cartManager;
    /**
     * Notified after every accepted change so the list behind the sheet can redraw.
     */
    private AdapterCallback cartRefresher;
    private MenuItem selectedItem;
    /**
     * Parallel arrays sized in showItems: slot i holds the controls of the row built for variant
     * i, and updateItemControls relies on the same index.
     */
    private TextView[] addButtons, customizeButtons, quantityTexts;
    private LinearLayout[] quantityContainers;

    /**
     * Reads the item from the arguments bundle, not from saved instance state; a null bundle
     * leaves selectedItem null, so the sheet shows no header text and no rows.
     */
    private void restoreState(Bundle savedInstance) {

        if (savedInstance != null) {
            selectedItem = (MenuItem) savedInstance.getSerializable("menu_item_model");
        }
    }


    /**
     * Both references are dereferenced in row building and in every click handler, so this must
     * run before onCreateView.
     */
    public void setListeners(HomeFragment cartManager, AdapterCallback cartRefresher) {
        this.cartManager = cartManager;
        this.cartRefresher = cartRefresher;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because showItems needs it for the row inflater, strings and drawables.
        activity = getActivity();
        restoreState(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.new_bottom_sheet_layout, container, false);
        // Must run before bindItemHeader, which writes into the header views and lets showItems
        // add rows into variantContainer.
        bindCartViews();
        bindItemHeader();
        return rootView;
    }

    /**
     * Does nothing when no item was passed; a null or empty description hides its text view
     * instead of showing blank space.
     */
    private void bindItemHeader() {

        if (selectedItem != null) {
            itemNameText.setText(selectedItem.getItemName());

            if (selectedItem.getDescription() != null && !selectedItem.getDescription().isEmpty()) {
                itemDescText.setVisibility(View.VISIBLE);
                itemDescText.setText(selectedItem.getDescription());
            } else {
                itemDescText.setVisibility(View.GONE);
            }

            showItems(selectedItem.getVariants());

        }
    }

    private void bindCartViews() {

        cartContainer = rootView.findViewById(R.id.cart_ll);
        cartCountText = rootView.findViewById(R.id.cart_item_count_txt);
        cartPriceText = rootView.findViewById(R.id.cart_price_txt);
        itemDescText = rootView.findViewById(R.id.parent_item_desc_txt);
        itemNameText = rootView.findViewById(R.id.parent_item_name_txt);
        variantContainer = rootView.findViewById(R.id.variant_ll);

    }


    /**
     * A null or empty list returns early and leaves the control arrays null; otherwise every array
     * gets one slot per variant before any row is built.
     */
    private void showItems(List<MenuItem> items) {

        if (items != null && items.size() > 0) {
            addButtons = new TextView[items.size()];
            quantityContainers = new LinearLayout[items.size()];
            quantityTexts = new TextView[items.size()];
            customizeButtons = new TextView[items.size()];
            for (int i = 0; i < items.size(); i++) {

                // Inflated with a null parent, so the row root's layout attributes are not
                // applied; the row is attached later by addView with default parameters.
                View view = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_menu_layout, null);

                TextView menuDescTxt = view.findViewById(R.id.item_desc_txt);
                ImageView foodImg = view.findViewById(R.id.food_img);
                addButtons[i] = view.findViewById(R.id.menu_add_txt);
                quantityContainers[i] = view.findViewById(R.id.menu_qty_ll);
                customizeButtons[i] = view.findViewById(R.id.cust_txt);
                RelativeLayout minusLl = view.findViewById(R.id.quantity_minus);
                RelativeLayout plusLl = view.findViewById(R.id.quantity_plus);
                quantityTexts[i] = view.findViewById(R.id.quantity_value_edt);
                TextView itemNameTxt = view.findViewById(R.id.item_name_txt);
                TextView itemPriceTxt = view.findViewById(R.id.item_price_txt);

                itemNameTxt.setText(items.get(i).getItemName().toUpperCase());
                // The rupee_symbol string is joined to the raw sp string, so an sp of "120" shows
                // as that symbol followed by 120, with no number formatting.
                itemPriceTxt.setText(activity.getString(R.string.rupee_symbol) + items.get(i).getSellingPrice());

                if (items.get(i).getDescription() != null && !items.get(i).getDescription().isEmpty()) {
                    menuDescTxt.setText(items.get(i).getDescription());
                    menuDescTxt.setVisibility(View.VISIBLE);
                } else {
                    menuDescTxt.setVisibility(View.GONE);
                }

                if (items.get(i).getVegType() != null && !items.get(i).getVegType().isEmpty()) {

                    foodImg.setVisibility(View.VISIBLE);
                    // Only "veg" and "nonveg" pick a drawable; any other non-empty value leaves
                    // the image visible with the layout's own drawable.
                    if (items.get(i).getVegType().equals("veg")) {
                        foodImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.veg_ic));
                    } else if (items.get(i).getVegType().equals("nonveg")) {
                        foodImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.non_veg_ic));
                    }
                } else {
                    foodImg.setVisibility(View.GONE);
                }

                // Sets the row's starting state (add button or quantity controls) before any
                // listener exists.
                updateItemControls(items.get(i), i);

                if (items.get(i).getTemplate() != null && items.get(i).getTemplate().size() > 0) {
                    customizeButtons[i].setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the button's space in the row.
                    customizeButtons[i].setVisibility(View.INVISIBLE);
                }

                // Effectively final copy of i so the listeners can use it both for items.get and
                // for the control arrays.
                final int index = i;
                customizeButtons[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        final MenuItem item = items.get(index);

                        if (item.getTemplate() != null && item.getTemplate().size() > 0) {

                            LogHelper.error("VR", "customoze - " + item.getQuantity());

                            // An item already in the cart goes straight to the customize dialog;
                            // otherwise it is first submitted with quantity 1 and the dialog opens
                            // only once that submit is accepted.
                            if (item.getQuantity() > 0) {
                                MenuSheetLauncher.showMenuDialog(activity, cartManager, item, cartRefresher);
                            } else {
                                // Set before submitting, and onReject is empty, so after a
                                // rejection the model keeps quantity 1 while the row is not
                                // redrawn.
                                item.setQuantity(1);
                                cartManager.submitOrder(item.getItemId(), String.valueOf(item.getQuantity()),
                                        "", "", new AcceptRejectListener() {

                                            @Override
                                            public void onAccept() {

                                                // The line stores the parent id with quantity "1"
                                                // and is stored under the variant's own item id.
                                                CartLine line = new CartLine(item.getParentId(), "1");

                                                cartManager.addGlobalCartItem(item);
                                                cartManager.putCartLine(item.getItemId(), line);
                                                updateItemControls(item, index);
                                                cartRefresher.onNotifyAdapter();

                                                MenuSheetLauncher.showMenuDialog(activity, cartManager, item, cartRefresher);
                                            }

                                            @Override
                                            public void onReject() {

                                            }
                                        });
                            }
                        }

                    }
                });

                addButtons[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        final MenuItem item = items.get(index);
                        // Add always restarts at 1, whatever quantity the model held before.
                        item.setQuantity(1);

                        cartManager.submitOrder(item.getItemId(), String.valueOf(item.getQuantity()), "", "",
                                new AcceptRejectListener() {

                                    @Override
                                    public void onAccept() {

                                        CartLine line = new CartLine(item.getParentId(), "1");

                                        cartManager.addGlobalCartItem(item);
                                        cartManager.putCartLine(item.getItemId(), line);
                                        updateItemControls(item, index);
                                        cartRefresher.onNotifyAdapter();


                                    }

                                    @Override
                                    public void onReject() {

                                    }
                                });
                    }
                });

                minusLl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        final MenuItem item = items.get(index);

                        int quantity;
                        // A stored cart line takes precedence over the model quantity, which is
                        // used only when no line exists for this id.
                        CartLine existingValue = cartManager.getCartLine(item.getItemId());

                        if (existingValue != null) {

                            // parseInt throws NumberFormatException if the line's quantity is not
                            // a whole number, for example an empty string.
                            quantity = Integer.parseInt(existingValue.getQuantity());
                            // Example: line "3" gives 2, line "1" gives 0; with no line, a model
                            // quantity of 1 also gives 0, never a negative value.
                            if (quantity > 1) {
                                quantity--;
                                item.setQuantity(quantity);
                            } else {
                                item.setQuantity(0);
                            }
                        } else if (item.getQuantity() > 1) {
                            item.setQuantity(item.getQuantity() - 1);
                        } else {
                            item.setQuantity(0);
                        }

                        LogHelper.error("VR", "check meeee - " + item.getQuantity());

                        cartManager.submitOrder(item.getItemId(), String.valueOf(item.getQuantity()),
                                "", "", new AcceptRejectListener() {

                                    @Override
                                    public void onAccept() {

                                        // Built from the quantity just submitted; putCartLine,
                                        // removeGlobalCartItem and removeCartLine then run in that
                                        // order for the same id before the row is redrawn.
                                        CartLine line = new CartLine(item.getParentId(), String.valueOf(item.getQuantity()));

                                        cartManager.putCartLine(item.getItemId(), line);
                                        cartManager.removeGlobalCartItem(item);
                                        cartManager.removeCartLine(item.getItemId());
                                        updateItemControls(item, index);
                                        cartRefresher.onNotifyAdapter();

                                    }

                                    @Override
                                    public void onReject() {

                                    }
                                });
                    }
                });

                plusLl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        final MenuItem item = items.get(index);

                        int quantity;
                        // As with minus, the cart line's quantity wins over the model when one
                        // exists.
                        CartLine existingValue = cartManager.getCartLine(item.getItemId());

                        // quantity is capped at 50
                        if (existingValue != null) {
                            quantity = Integer.parseInt(existingValue.getQuantity());
                            // Example: line "49" becomes 50; at line "50" setQuantity is skipped,
                            // so the submit below sends the model's current quantity unchanged.
                            if (quantity < 50) {
                                quantity++;
                                item.setQuantity(quantity);
                            }
                        } else if (item.getQuantity() < 50) {
                            item.setQuantity(item.getQuantity() + 1);
                        }

                        // addGlobalCartItem runs here before the submit, whereas add and customize
                        // call it only on accept.
                        cartManager.addGlobalCartItem(item);

                        cartManager.submitOrder(item.getItemId(), String.valueOf(item.getQuantity()), "", "",
                                new AcceptRejectListener() {

                                    @Override
                                    public void onAccept() {

                                        CartLine line = new CartLine(item.getParentId(), String.valueOf(item.getQuantity()));

                                        // On accept the global cart item is removed first, and
                                        // then the new line is stored.
                                        cartManager.removeGlobalCartItem(item);
                                        cartManager.putCartLine(item.getItemId(), line);
                                        updateItemControls(item, index);
                                        cartRefresher.onNotifyAdapter();
                                    }

                                    @Override
                                    public void onReject() {

                                    }
                                });
                    }
                });

                // Rows are appended in list order, the same order as the indexes used by the
                // control arrays.
                variantContainer.addView(view);
            }
        }
    }

    // Shows either the add button or the quantity controls for the variant at the given index.
    private void updateItemControls(MenuItem menuItem, int index) {

        if (menuItem != null) {
            // A non-zero model quantity always wins and is shown directly; only at 0 does the
            // stored cart line decide.
            if (menuItem.getQuantity() == 0) {
                // Logging only; the catch swallows the NullPointerException raised when no cart
                // line exists for this id.
                try {
                    LogHelper.error("VR", cartManager.getCartLine(menuItem.getItemId()) + "");
                    LogHelper.error("VR", cartManager.getCartLine(menuItem.getItemId()).getQuantity() + "");
                    LogHelper.error("VR", cartManager.getCartLine(menuItem.getItemId()).getQuantity().isEmpty() + "");
                } catch (Exception ignored) {

                }

                // With model quantity 0, a line holding "0" or "" or no line at all shows the add
                // button; any other line shows its own quantity text, e.g. model 0 with line "2"
                // shows 2.
                if (cartManager.getCartLine(menuItem.getItemId()) != null
                        && (cartManager.getCartLine(menuItem.getItemId()).getQuantity().equals("0")
                        || cartManager.getCartLine(menuItem.getItemId()).getQuantity().isEmpty())) {
                    LogHelper.error("VR", "if 1");
                    addButtons[index].setVisibility(View.VISIBLE);
                    quantityContainers[index].setVisibility(View.GONE);
                } else if (cartManager.getCartLine(menuItem.getItemId()) == null) {
                    LogHelper.error("VR", "if 2");
                    addButtons[index].setVisibility(View.VISIBLE);
                    quantityContainers[index].setVisibility(View.GONE);
                } else {
                    LogHelper.error("VR", "if 3");
                    addButtons[index].setVisibility(View.GONE);
                    quantityContainers[index].setVisibility(View.VISIBLE);
                    quantityTexts[index].setText(cartManager.getCartLine(menuItem.getItemId()).getQuantity());
                }
            } else {
                LogHelper.error("VR", "if 4");
                addButtons[index].setVisibility(View.GONE);
                quantityContainers[index].setVisibility(View.VISIBLE);
                quantityTexts[index].setText(String.valueOf(menuItem.getQuantity()));
            }
        }
    }

}
