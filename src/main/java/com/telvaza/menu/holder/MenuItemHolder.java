/*
 * Renders a menu item row in a RecyclerView and turns its Add, minus and plus taps into cart
 * requests. The adapter calls onItemSelected, which hands a MenuItem to renderItem. renderItem
 * sets the row's own controls through updateQuantityState and, for an item with variants, calls
 * renderVariants to inflate child rows whose controls sit in three parallel arrays refreshed by
 * updateVariantQuantity. Every tap first changes the MenuItem's quantity and then calls
 * cartManager.submitOrder; the listener's onAccept updates the cart, refreshes the controls and
 * calls cartListener.onNotifyAdapter, while every onReject body is empty. showCustomizationDialog
 * follows an accepted variant add or increment when the variant has a template, and it reuses the
 * arrays of the latest renderVariants call.
 */
package com.telvaza.menu.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvaza.adapter.CustomizationAdapter;
import com.telvaza.base.AppConfig;
import com.telvaza.callback.AcceptRejectListener;
import com.telvaza.callback.ItemSelectionListener;
import com.telvaza.callback.Labeled;
import com.telvaza.fragment.HomeFragment;
import com.telvaza.helper.CommonUtils;
import com.telvaza.helper.TextViewUtils;
import com.telvaza.helper.log.LogHelper;
import com.telvaza.adapter.MenuFragment;
import com.telvaza.model.CartLine;
import com.telvaza.model.MenuItem;
import com.squareup.picasso.Picasso;
import com.uengage.telvaza.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds one MenuItem row and its cart controls. An item without variants uses the row's own Add,
 * plus and minus views. An item with variants hides that block and gets one inflated child row per
 * variant instead. The cart line is stored through putCartLine only inside onAccept.
 */
public class MenuItemHolder extends RecyclerView.ViewHolder implements ItemSelectionListener {

    /**
     * Supplies string resources, drawables, the layout inflater for variant rows and the context
     * for the customization dialog.
     */
    private Activity activity;
    /**
     * The adapter's list; the row's own click handlers fetch their item from it by
     * getAdapterPosition at tap time, so a holder rebound to another item acts on that item
     * without re-wiring its listeners.
     */
    private ArrayList<Labeled> items;

    private TextView specialPriceText;
    private TextView customText;
    /**
     * Wraps the non-variant price and cart controls; renderItem hides it for an item with variants
     * and shows headerText in its place.
     */
    private LinearLayout mainItemLayout;
    /**
     * Repeats the item name as a heading over the variant rows; visible only when the item has
     * variants.
     */
    private TextView headerText;
    private LinearLayout mainPriceLayout;
    /**
     * Receives one inflated child row per variant; emptied and hidden at the start of every
     * renderItem so a recycled row never keeps another item's variants.
     */
    private LinearLayout innerVariantLayout;
    private ImageView itemImage;
    private TextView nameText;
    private TextView descText;
    private ImageView foodTypeImage;
    private TextView priceText;
    private TextView quantityText;
    /**
     * Add and quantityLayout are shown one at a time: Add while the item has no nonzero count,
     * quantityLayout otherwise.
     */
    private TextView addText;
    private LinearLayout quantityLayout;
    private RelativeLayout minusButton;
    private RelativeLayout plusButton;

    /**
     * Per-variant controls indexed by position in the list given to renderVariants. They are
     * replaced on every renderVariants call, so an index is valid only for the variants of the
     * most recently bound item.
     */
    private TextView[] addButtons;
    private LinearLayout[] quantityLayouts;
    private TextView[] quantityTexts;

    /**
     * Holds cart state; getCartLine and putCartLine are keyed by item id.
     */
    private HomeFragment cartManager;
    /**
     * Its onNotifyAdapter is called after each accepted cart change so the surrounding list can
     * rebind.
     */
    private MenuFragment.AdapterCallback cartListener;


    /**
     * Finds the row's views once and attaches the Add, minus and plus handlers for the non-variant
     * controls; variant rows get their own handlers in renderVariants.
     */
    public MenuItemHolder(View itemView, Activity activity, HomeFragment cartManager, ArrayList<Labeled> items, MenuFragment.AdapterCallback cartListener) {
        super(itemView);
        this.activity = activity;
        this.items = items;
        this.cartManager = cartManager;
        this.cartListener = cartListener;

        specialPriceText = (TextView) itemView.findViewById(R.id.item_price_sp_txt);
        customText = (TextView) itemView.findViewById(R.id.cust_txt);
        mainItemLayout = (LinearLayout) itemView.findViewById(R.id.main_item_ll);
        headerText = (TextView) itemView.findViewById(R.id.item_header_txt);
        mainPriceLayout = (LinearLayout) itemView.findViewById(R.id.main_price_ll);
        innerVariantLayout = (LinearLayout) itemView.findViewById(R.id.inner_variant_ll);
        itemImage = (ImageView) itemView.findViewById(R.id.item_img);
        nameText = (TextView) itemView.findViewById(R.id.item_name_txt);
        descText = (TextView) itemView.findViewById(R.id.item_desc_txt);
        foodTypeImage = (ImageView) itemView.findViewById(R.id.food_type_img);
        priceText = (TextView) itemView.findViewById(R.id.item_price_txt);
        quantityText = (TextView) itemView.findViewById(R.id.quantity_value_edt);
        addText = (TextView) itemView.findViewById(R.id.menu_add_txt);
        quantityLayout = (LinearLayout) itemView.findViewById(R.id.menu_qty_ll);
        minusButton = (RelativeLayout) itemView.findViewById(R.id.quantity_minus);
        plusButton = (RelativeLayout) itemView.findViewById(R.id.quantity_plus);

        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry must be a MenuItem, or this cast throws ClassCastException.
                MenuItem item = (MenuItem) items.get(getAdapterPosition());
                // Set before submitOrder so the request carries the count 1.
                item.setQuantity(1);
                // The fourth argument is empty for a plain add; showCustomizationDialog passes the
                // customised item's id in that place.
                cartManager.submitOrder(item.getItemId(), String.valueOf(item.getQuantity()), "", "", new AcceptRejectListener() {
                    @Override
                    public void onAccept() {

                        // The line keeps the parent id as its first value; updateQuantityState
                        // reads it back through getItemId to find the variant lines that belong to
                        // a parent.
                        CartLine cartLine = new CartLine(item.getParentId(), String.valueOf(item.getQuantity()));
                        cartManager.addGlobalCartItem(item);
                        cartManager.putCartLine(item.getItemId(), cartLine);
                        // Refreshes this row at once, switching Add to the quantity view, before
                        // the adapter is told to rebind.
                        updateQuantityState(item);
                        cartListener.onNotifyAdapter();
                    }

                    @Override
                    public void onReject() {

                    }
                });
            }
        });

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuItem item = (MenuItem) items.get(getAdapterPosition());

                // A count of 1 or less becomes 0: 3 gives 2, 1 gives 0, and 0 stays 0 but is still
                // submitted.
                if (item.getQuantity() > 1) {
                    item.setQuantity(item.getQuantity() - 1);
                } else {
                    item.setQuantity(0);
                }
                cartManager.submitOrder(item.getItemId(),
                        String.valueOf(item.getQuantity()), "", "", new AcceptRejectListener() {
                            @Override
                            public void onAccept() {
                                // putCartLine is followed by removeCartLine for the same id, so
                                // once the request is accepted no cart line is left for this item
                                // whatever the new count, and the item leaves the global cart
                                // items too.
                                CartLine cartLine = new CartLine(item.getParentId(), String.valueOf(item.getQuantity()));
                                cartManager.putCartLine(item.getItemId(), cartLine);
                                cartManager.removeGlobalCartItem(item);
                                cartManager.removeCartLine(item.getItemId());
                                // With the line gone, the shown state comes from the item itself:
                                // after 3 to 2 updateQuantityState sees a nonzero count and shows
                                // 2; after 1 to 0 it finds no line and shows Add.
                                updateQuantityState(item);
                                cartListener.onNotifyAdapter();
                            }

                            @Override
                            public void onReject() {

                            }
                        });
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuItem item = (MenuItem) items.get(getAdapterPosition());
                // Quantity is capped at 50 per item
                if (item.getQuantity() < 50) {
                    item.setQuantity(item.getQuantity() + 1);
                }

                // At the cap the count stays at 50 but the request is still sent. The item joins
                // the global cart items here, before the request, and is removed from them again
                // on acceptance while its count moves into the cart line.
                cartManager.addGlobalCartItem(item);
                cartManager.submitOrder(item.getItemId(),
                        String.valueOf(item.getQuantity()), "", "", new AcceptRejectListener() {
                            @Override
                            public void onAccept() {
                                CartLine cartLine = new CartLine(item.getParentId(), String.valueOf(item.getQuantity()));
                                cartManager.removeGlobalCartItem(item);
                                cartManager.putCartLine(item.getItemId(), cartLine);
                                updateQuantityState(item);
                                cartListener.onNotifyAdapter();
                            }

                            @Override
                            public void onReject() {

                            }
                        });
            }
        });
    }

    @Override
    public void onItemSelected(Labeled labeled) {

        // Only a MenuItem is drawn; any other Labeled leaves the row showing what it showed
        // before.
        if (labeled instanceof MenuItem) {
            renderItem((MenuItem) labeled);
        }
    }

    /**
     * Rebinds every view a recycled holder may still hold from its previous item: name, price and
     * offer, description, image, veg marker, and either the variant rows or the single-item
     * controls with the customization hint.
     */
    public void renderItem(MenuItem item) {

        // Runs before the variant rows are rebuilt; for a variant item it switches the row's own
        // controls only when a stored variant line names this item as parent.
        updateQuantityState(item);
        innerVariantLayout.removeAllViews();
        innerVariantLayout.setVisibility(View.GONE);

        nameText.setText(CommonUtils.capitalizeWords(item.getItemName()));
        headerText.setText(CommonUtils.capitalizeWords(item.getItemName()));

        // A recycled row drops the previous item's offer first.
        priceText.setPaintFlags(priceText.getPaintFlags() & ~android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
        specialPriceText.setVisibility(View.GONE);
        // Prices are compared as strings, so "100" and "100.0" take the parsing branch, where
        // equal values leave only the plain mrp shown.
        if (item.getMrp().equals(item.getSellingPrice())) {
            priceText.setText(activity.getString(R.string.rupee_symbol) + item.getMrp());
        } else {

            // Double.parseDouble throws NumberFormatException if either price string is not a
            // number.
            double price = Double.parseDouble(item.getMrp());
            double sPrice = Double.parseDouble(item.getSellingPrice());
            priceText.setText(activity.getString(R.string.rupee_symbol) + item.getMrp());

            // Only a lower selling price is shown as an offer: mrp 200 with selling price 150
            // strikes through 200 and shows 150 beside it, while a selling price of 250 shows 200
            // alone.
            if (sPrice < price) {
                TextViewUtils.strikeThrough(priceText);
                specialPriceText.setText(activity.getString(R.string.rupee_symbol) + item.getSellingPrice());
                specialPriceText.setVisibility(View.VISIBLE);
            } else {
                specialPriceText.setVisibility(View.GONE);
            }
        }

        if (item.getDescription() != null && !item.getDescription().isEmpty()) {
            descText.setText(item.getDescription());
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
        }

        // The image path is appended to AppConfig.imageBaseUrl; without a path the image view is
        // removed from the layout.
        if (item.getImage() != null && !item.getImage().isEmpty()){
            itemImage.setVisibility(View.VISIBLE);
            Picasso.get().load(AppConfig.imageBaseUrl + item.getImage()).into(itemImage);
        } else {
            itemImage.setVisibility(View.GONE);
        }

        if (item.getVegType() != null && !item.getVegType().isEmpty()) {

            foodTypeImage.setVisibility(View.VISIBLE);

            // Matched case-sensitively here, while renderVariants uses equalsIgnoreCase, so "Veg"
            // gets a marker on a variant row but not on the main row.
            if (item.getVegType().equals("veg")) {
                foodTypeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.veg_ic));
            } else if (item.getVegType().equals("non-veg")) {
                foodTypeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.non_veg_ic));
            } else {
                // INVISIBLE keeps the marker's space in the layout, unlike GONE; this branch also
                // covers any veg type other than the two known values.
                foodTypeImage.setVisibility(View.INVISIBLE);
            }

        } else {
            foodTypeImage.setVisibility(View.INVISIBLE);
        }

        // An item with variants hides its own controls and shows the heading plus one child row
        // per variant; otherwise its own controls show, with the customization hint when its
        // template is non-empty.
        if (item.getVariants() != null && item.getVariants().size() > 0) {
            mainItemLayout.setVisibility(View.GONE);
            headerText.setVisibility(View.VISIBLE);
            renderVariants(item.getVariants());
        } else {
            mainItemLayout.setVisibility(View.VISIBLE);
            headerText.setVisibility(View.GONE);

            if (item.getTemplate() != null && item.getTemplate().size() > 0) {
                customText.setVisibility(View.VISIBLE);
            } else {
                customText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets Add versus the quantity view for the row's own controls. Its variant branch shows the
     * count of the first variant whose cart line stores this item's id as parent and a count other
     * than "0"; when none match it leaves the controls as they were.
     */
    private void updateQuantityState(MenuItem item) {
        if (item != null) {

            if (item.getVariants() != null && item.getVariants().size() > 0) {

                // The HOLD log calls only trace which branch ran; they do not affect the views.
                LogHelper.error("HOLD", "if 1");
                for (int i = 0; i < item.getVariants().size(); i++) {

                    CartLine cartLineN = cartManager.getCartLine(item.getVariants().get(i).getItemId());

                    if (cartLineN != null) {
                        if (cartLineN != null) {
                            // break keeps the first matching variant's count even if later
                            // variants are also in the cart.
                            if (cartLineN.getItemId().equals(item.getItemId()) && !cartLineN.getQuantity().equals("0")) {
                                LogHelper.error("HOLD", "if 5");
                                addText.setVisibility(View.GONE);
                                quantityLayout.setVisibility(View.VISIBLE);
                                quantityText.setText(String.valueOf(cartLineN.getQuantity()));
                                break;
                            } else {
                                LogHelper.error("HOLD", "ELSEEEEEEEE  111111");
                            }
                        }
                    } else {
                        LogHelper.error("HOLD", "ELSEEEEEEEE  22222");
                    }

                }

            } else {
                LogHelper.error("HOLD", "if 2");

                // A zero count on the item defers to the stored cart line.
                if (item.getQuantity() == 0) {

                    LogHelper.error("HOLD", "if 3");

                    // A missing line and a blank or "0" line all mean not in cart and show Add;
                    // getCartLine is called again for each test.
                    if (cartManager.getCartLine(item.getItemId()) != null &&
                            (cartManager.getCartLine(item.getItemId()).getQuantity().equals("0") ||
                                    cartManager.getCartLine(item.getItemId()).getQuantity().isEmpty())) {
                        addText.setVisibility(View.VISIBLE);
                        quantityLayout.setVisibility(View.GONE);
                    } else if (cartManager.getCartLine(item.getItemId()) == null) {
                        addText.setVisibility(View.VISIBLE);
                        quantityLayout.setVisibility(View.GONE);
                    } else {
                        addText.setVisibility(View.GONE);
                        quantityLayout.setVisibility(View.VISIBLE);
                        // The stored count is text; Integer.parseInt below throws
                        // NumberFormatException if it is not a whole number.
                        quantityText.setText(cartManager.getCartLine(item.getItemId()).getQuantity());
                        // a reloaded item starts at 0: plus and minus go on from the cart's count
                        item.setQuantity(Integer.parseInt(cartManager.getCartLine(item.getItemId()).getQuantity()));
                    }

                } else {
                    // A nonzero count on the item wins over the cart: an item at 2 with no stored
                    // line still shows 2.
                    LogHelper.error("HOLD", "if 4");
                    addText.setVisibility(View.GONE);
                    quantityLayout.setVisibility(View.VISIBLE);
                    quantityText.setText(String.valueOf(item.getQuantity()));
                }
            }
        }
    }

    /**
     * Applies the same Add-or-count choice as the non-variant branch of updateQuantityState to the
     * child row at position, but leaves the item's count untouched. position must index the arrays
     * built by the latest renderVariants call.
     */
    private void updateVariantQuantity(MenuItem item, int position) {

        if (item != null) {
            if (item.getQuantity() == 0) {

                if (cartManager.getCartLine(item.getItemId()) != null &&
                        (cartManager.getCartLine(item.getItemId()).getQuantity().equals("0") ||
                                cartManager.getCartLine(item.getItemId()).getQuantity().isEmpty())) {
                    addButtons[position].setVisibility(View.VISIBLE);
                    quantityLayouts[position].setVisibility(View.GONE);
                } else if (cartManager.getCartLine(item.getItemId()) == null) {
                    addButtons[position].setVisibility(View.VISIBLE);
                    quantityLayouts[position].setVisibility(View.GONE);
                } else {
                    addButtons[position].setVisibility(View.GONE);
                    quantityLayouts[position].setVisibility(View.VISIBLE);
                    // Shows the stored count text as is while the item keeps its zero count, which
                    // is why the variant minus and plus handlers read the cart line first.
                    quantityTexts[position].setText(cartManager.getCartLine(item.getItemId()).getQuantity());
                }


            } else {

                addButtons[position].setVisibility(View.GONE);
                quantityLayouts[position].setVisibility(View.VISIBLE);
                quantityTexts[position].setText(String.valueOf(item.getQuantity()));
            }
        }
    }

    /**
     * Fills innerVariantLayout with one child row per variant and wires each row's Add, minus and
     * plus. These handlers capture the variant list and the row's index, not the adapter position,
     * so they act on the variant list of the bind that created them.
     */
    private void renderVariants(final List<MenuItem> menuItems) {
        if (menuItems != null && menuItems.size() > 0) {

            innerVariantLayout.setVisibility(View.VISIBLE);
            innerVariantLayout.removeAllViews();

            // Fresh arrays sized to this variant list; the entry at i is filled before
            // updateVariantQuantity reads it in the same pass.
            addButtons = new TextView[menuItems.size()];
            quantityLayouts = new LinearLayout[menuItems.size()];
            quantityTexts = new TextView[menuItems.size()];

            for (int i = 0; i < menuItems.size(); i++) {

                // Inflated without a parent, so the layout's root layout attributes are dropped
                // and addView below gives the row innerVariantLayout's default layout params.
                View view = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_menu_layout, null);

                addButtons[i] = (TextView) view.findViewById(R.id.menu_add_txt);
                quantityLayouts[i] = (LinearLayout) view.findViewById(R.id.menu_qty_ll);


                RelativeLayout minusLayout = (RelativeLayout) view.findViewById(R.id.quantity_minus);
                RelativeLayout plusLayout = (RelativeLayout) view.findViewById(R.id.quantity_plus);
                quantityTexts[i] = (TextView) view.findViewById(R.id.quantity_value_edt);


                // These locals shadow the fields of the same names and point at the child row's
                // views, not the main row's.
                TextView nameText = (TextView) view.findViewById(R.id.item_name_txt);
                TextView descText = (TextView) view.findViewById(R.id.item_desc_txt);
                TextView priceText = (TextView) view.findViewById(R.id.item_price_txt);
                TextView customText = (TextView) view.findViewById(R.id.cust_txt);
                TextView specialPriceText = (TextView) view.findViewById(R.id.item_price_sp_txt);
                ImageView foodImage = (ImageView) view.findViewById(R.id.food_img);

                nameText.setText(CommonUtils.capitalizeWords(menuItems.get(i).getItemName()));

                updateVariantQuantity(menuItems.get(i), i);

                // No strike-through reset is needed here because each child row is freshly
                // inflated; the price rules match renderItem's.
                if (menuItems.get(i).getMrp().equals(menuItems.get(i).getSellingPrice())) {
                    priceText.setText(activity.getString(R.string.rupee_symbol) + menuItems.get(i).getMrp());
                } else {

                    double price = Double.parseDouble(menuItems.get(i).getMrp());
                    double sPrice = Double.parseDouble(menuItems.get(i).getSellingPrice());
                    priceText.setText(activity.getString(R.string.rupee_symbol) + menuItems.get(i).getMrp());

                    if (sPrice < price) {
                        TextViewUtils.strikeThrough(priceText);
                        specialPriceText.setText(activity.getString(R.string.rupee_symbol) + menuItems.get(i).getSellingPrice());
                        specialPriceText.setVisibility(View.VISIBLE);
                    } else {
                        specialPriceText.setVisibility(View.GONE);
                    }
                }

                // TextUtils.isEmpty treats null and "" alike.
                if (!TextUtils.isEmpty(menuItems.get(i).getDescription())) {
                    descText.setText(menuItems.get(i).getDescription());
                    descText.setVisibility(View.VISIBLE);
                } else {
                    descText.setVisibility(View.GONE);
                }

                if (menuItems.get(i).getTemplate() != null && menuItems.get(i).getTemplate().size() > 0) {
                    customText.setVisibility(View.VISIBLE);
                } else {
                    customText.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(menuItems.get(i).getVegType())) {

                    foodImage.setVisibility(View.VISIBLE);

                    if (menuItems.get(i).getVegType().equalsIgnoreCase("veg")) {

                        CommonUtils.applyBackground(activity, foodImage, R.drawable.veg_ic);

                    } else if (menuItems.get(i).getVegType().equalsIgnoreCase("non-veg")) {

                        CommonUtils.applyBackground(activity, foodImage, R.drawable.non_veg_ic);
                    } else {
                        foodImage.setVisibility(View.INVISIBLE);
                    }

                } else {
                    foodImage.setVisibility(View.INVISIBLE);
                }

                // Final copy of i for the handlers below; each keeps the index of its own row.
                final int position = i;
                addButtons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taken from the captured variant list, not from items, so the tap reaches
                        // the variant and not its parent.
                        MenuItem item = menuItems.get(position);
                        item.setQuantity(1);

                        cartManager.submitOrder(item.getItemId(),
                                String.valueOf(item.getQuantity()), "", "", new AcceptRejectListener() {
                                    @Override
                                    public void onAccept() {
                                        // Always stores "1", which equals the count just set, with
                                        // the parent id as the line's first value.
                                        CartLine cartLine = new CartLine(item.getParentId(), String.valueOf(1));
                                        cartManager.addGlobalCartItem(item);
                                        cartManager.putCartLine(item.getItemId(), cartLine);
                                        updateVariantQuantity(item, position);
                                        cartListener.onNotifyAdapter();
                                        // Items with a customization template ask for the add-ons next
                                        if (item.getTemplate() != null && item.getTemplate().size() > 0) {
                                            showCustomizationDialog(item, position);
                                        }
                                    }

                                    @Override
                                    public void onReject() {

                                    }
                                });
                    }
                });

                minusLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        MenuItem item = menuItems.get(position);
                        CartLine cartLine = cartManager.getCartLine(item.getItemId());

                        // Prefer the quantity stored in the cart over the item's own count
                        if (cartLine != null) {
                            // Integer.parseInt throws NumberFormatException for a blank or
                            // non-numeric stored count. A stored "3" gives 2; a stored "1" or "0"
                            // gives 0.
                            int value = Integer.parseInt(cartLine.getQuantity());
                            if (value > 1) {
                                item.setQuantity(value - 1);
                            } else {
                                item.setQuantity(0);
                            }
                        } else {

                            // Without a stored line the item's own count is lowered by the same
                            // rule.
                            if (item.getQuantity() > 1) {
                                item.setQuantity(item.getQuantity() - 1);
                            } else {
                                item.setQuantity(0);
                            }
                        }

                        cartManager.submitOrder(item.getItemId(),
                                String.valueOf(item.getQuantity()), "", "", new AcceptRejectListener() {
                                    @Override
                                    public void onAccept() {
                                        // As on the main row, the line is stored and then removed,
                                        // and the item leaves the global cart items, on every
                                        // accepted decrement; updateVariantQuantity then shows the
                                        // item's new count, or Add at 0.
                                        CartLine cartLine = new CartLine(item.getParentId(), String.valueOf(item.getQuantity()));
                                        cartManager.putCartLine(item.getItemId(), cartLine);
                                        cartManager.removeGlobalCartItem(item);
                                        cartManager.removeCartLine(item.getItemId());

                                        updateVariantQuantity(item, position);
                                        cartListener.onNotifyAdapter();
                                    }

                                    @Override
                                    public void onReject() {

                                    }
                                });
                    }
                });

                plusLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MenuItem item = menuItems.get(position);
                        CartLine cartLine = cartManager.getCartLine(item.getItemId());

                        // The stored count wins here too: a stored "4" gives 5. At a stored count
                        // of 50 the item's count is not changed, yet the request still goes out.
                        if (cartLine != null) {
                            int value = Integer.parseInt(cartLine.getQuantity());

                            if (value < 50) {
                                value += 1;
                                item.setQuantity(value);
                            }
                        } else {
                            if (item.getQuantity() < 50) {
                                item.setQuantity(item.getQuantity() + 1);
                            }
                        }
                        cartManager.submitOrder(item.getItemId(),
                                String.valueOf(item.getQuantity()), "", "", new AcceptRejectListener() {
                                    @Override
                                    public void onAccept() {
                                        // Unlike the main row's plus, the item joins the global
                                        // cart items only on acceptance and is not removed again.
                                        CartLine cartLine = new CartLine(item.getParentId(), String.valueOf(item.getQuantity()));
                                        cartManager.addGlobalCartItem(item);
                                        cartManager.putCartLine(item.getItemId(), cartLine);
                                        updateVariantQuantity(item, position);
                                        cartListener.onNotifyAdapter();

                                        // Every accepted increment of a templated variant opens
                                        // the customization dialog again, not just the first add.
                                        if (item.getTemplate() != null && item.getTemplate().size() > 0) {
                                            showCustomizationDialog(item, position);
                                        }
                                    }

                                    @Override
                                    public void onReject() {

                                    }
                                });

                    }
                });

                innerVariantLayout.addView(view);
            }
        } else {
            // A null or empty list hides the container; renderItem calls this only with at least
            // one variant.
            innerVariantLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lists the item's template through CustomizationAdapter in a dialog. Confirming sends one
     * submitOrder per entry of cartManager.getCartItems(), passing the entry's id, this item's
     * count and this item's id; each acceptance stores a line under the entry's id holding this
     * item's parent id and count, and refreshes the variant row at position.
     */
    public void showCustomizationDialog(final MenuItem item,final int position) {

        // A null item or an empty item id shows a toast instead of the dialog.
        if (item != null && !TextUtils.isEmpty(item.getItemId())) {

            CustomizationAdapter adapter = new CustomizationAdapter(activity, item.getTemplate(), cartManager);

            new MaterialDialog.Builder(activity)
                    .title("Choose Customization")
                    .adapter(adapter, null)
                    .positiveText("Add Item(s)")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {

                            // Counts down the pending requests; the cart is refreshed after the last one
                            final int[] counter = {cartManager.getCartItemCount()};

                            // With an empty cart, confirming submits nothing and clearCartItems is not
                            // called.
                            if (cartManager.getCartItemCount() > 0) {

                                // One snapshot of the list supplies each entry's id, both for the
                                // request and inside its callback.
                                final List<MenuItem> cartItems = cartManager.getCartItems();
                                if (cartItems != null && cartItems.size() > 0) {

                                    // With 3 entries, three requests go out and the counter starts
                                    // at 3.
                                    for (int i = 0; i < cartManager.getCartItemCount(); i++) {

                                        // Final copy of i so each callback stores its line under
                                        // its own entry's id.
                                        final int s = i;

                                        cartManager.submitOrder(cartItems.get(i).getItemId(),
                                                String.valueOf(item.getQuantity()), "", item.getItemId(), new AcceptRejectListener() {
                                                    @Override
                                                    public void onAccept() {
                                                        CartLine cartLine = new CartLine(item.getParentId(), String.valueOf(item.getQuantity()));
                                                        cartManager.addGlobalCartItem(item);
                                                        cartManager.putCartLine(cartItems.get(s).getItemId(), cartLine);
                                                        updateVariantQuantity(item, position);
                                                        cartListener.onNotifyAdapter();

                                                        // clearCartItems runs only once every request has been
                                                        // accepted. A single rejected request leaves the
                                                        // counter above 0, so it never runs for this
                                                        // confirmation.
                                                        counter[0] -= 1;

                                                        // counter is a one-element array because the
                                                        // anonymous callback may capture only effectively
                                                        // final locals yet must change the count. With 3
                                                        // entries it goes 3, 2, 1, 0, and whichever
                                                        // acceptance arrives last clears the cart items.
                                                        if (counter[0] == 0) {
                                                            cartManager.clearCartItems();
                                                        }
                                                    }

                                                    @Override
                                                    public void onReject() {

                                                    }
                                                });

                                    }
                                }
                            }

                        }
                    }).show();
        } else {
            // Nothing is submitted in this case.
            CommonUtils.showShortToast(activity, "Cannot add customization. Try again later");
        }
    }
}
