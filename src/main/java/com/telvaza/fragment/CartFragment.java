/*
 * Shows either the user's open cart or a past order as one RecyclerView of mixed rows, and drives
 * checkout from it. Each resume calls refreshCart: with an order id it goes straight to
 * loadOrders; without one, loadOpenOrder asks the server for open orders, stores the newest id in
 * UserPreferences and then calls loadOrders. loadOrders rebuilds the shared orderRows list in a
 * fixed order (order type, items, address, promo when editable, pricing, special instructions) and
 * gives it to a new CartAdapter, which receives this fragment. A checkout tap asks for an address
 * first, warns once below the minimum amount, verifies the address on the server, and then opens
 * the payment web page.
 */
package com.telvaza.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvaza.activity.CartActivity;
import com.telvaza.activity.HomeActivity;
import com.telvaza.adapter.CartAdapter;
import com.telvaza.base.AppConfig;
import com.telvaza.callback.AcceptRejectListener;
import com.telvaza.callback.Labeled;
import com.telvaza.helper.CommonUtils;
import com.telvaza.helper.DialogHelper;
import com.telvaza.helper.Navigator;
import com.telvaza.helper.UserPreferences;
import com.telvaza.helper.cart.CartLayoutType;
import com.telvaza.helper.log.LogHelper;
import com.telvaza.helper.retrofit.ApiClient;
import com.telvaza.model.Address;
import com.telvaza.model.CartLine;
import com.telvaza.model.Catalog;
import com.telvaza.model.MenuItem;
import com.telvaza.model.ToggleItem;
import com.telvaza.model.response.BaseResponse;
import com.telvaza.model.response.ServiceListResponse;
import com.telvaza.model.cart.CartData;
import com.telvaza.model.cart.CartDetailResponse;
import com.telvaza.model.cart.CartItem;
import com.telvaza.model.cart.CartSummary;
import com.telvaza.model.response.checkout.CartResponse;
import com.uengage.telvaza.R;

import java.util.ArrayList;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartFragment extends BaseFragment {

    private static final String TAG = CartActivity.class.getSimpleName();
    private View rootView;
    /**
     * Holds this fragment so the adapters built here, including the one built inside callbacks,
     * can be handed a reference to it.
     */
    private CartFragment cartFragment;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private GifView gifProgressBar;
    private LinearLayout noNetworkLayout;
    private LinearLayout loadingLayout;
    private SwipeRefreshLayout swipeRefresh;
    private CartAdapter adapter;
    /**
     * Row list shared with the adapter; loadOrders clears and refills it, and index 2 is kept for
     * the address row that addAddressRow and refreshAdapter rely on.
     */
    private ArrayList<Labeled> orderRows = new ArrayList<>();
    private UserPreferences session;
    private Activity activity;
    private TextView noDataText;
    /**
     * Id of the order being shown; null or empty makes refreshCart look up the open order instead
     * of loading one directly.
     */
    private String passedOrderId = "";
    private LinearLayout checkoutLayout;
    private TextView qtyText;
    private TextView priceText;
    private TextView itemCountText;
    private LinearLayout emptyCartLayout;
    private LinearLayout somethingWentWrongLayout;
    /**
     * Taken from the first order detail in loadOrders and sent with promo requests and in the
     * payment URL.
     */
    private String contactMappingId = "";
    /**
     * Starts as "1", is replaced by the server's value when it is non-null, and can be changed
     * through setOrderType; it is sent in the payment URL.
     */
    private String orderType = "1";
    private String comments = "";
    /**
     * Null until the address screen returns a choice; it decides whether a checkout tap opens that
     * screen or starts verification, and what the footer label says.
     */
    private Address deliveryAddress = null;
    private boolean isReadOnly = false;
    /**
     * Set on the first below-minimum checkout tap; nothing in this class clears it, so the warning
     * appears once per fragment instance.
     */
    private boolean minimumAmountShown = false;
    private TextView minDeliveryText;
    /**
     * Server total kept as text and parsed with Double.parseDouble when checkout is tapped or
     * isBelowMinimum is called; it stays "0" until an order with details is loaded.
     */
    private String orderAmount = "0";
    private com.thefinestartist.finestwebview.FinestWebView.Builder webView;

    public CartFragment() {
    }

    /**
     * Reloads each time the fragment becomes visible, so coming back from the address or payment
     * screens shows fresh server data.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogHelper.error(TAG, "onResume passedOrderId - " + passedOrderId);
        refreshCart();
    }

    /**
     * Chooses the source of the cart: a known order id is loaded directly, otherwise the open
     * order is looked up first.
     */
    public void refreshCart() {
        if (passedOrderId != null && !passedOrderId.isEmpty()) {
            loadOrders(passedOrderId);
        } else {
            loadOpenOrder();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.activity_cart_layout, container, false);

        // Defaults to the stored open order id; readArguments may then replace it, but only for a
        // read-only view.
        passedOrderId = session.getOpenOrderId();

        readArguments();

        // Needs activity and cartFragment, which onCreate sets, because the adapter is built here.
        bindViews();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        cartFragment = this;

        // session is created here and used by onCreateView, so onCreate must run first.
        session = new UserPreferences(activity);
    }

    /**
     * Adds the address row as well as filling the minimum text; it is called only on the editable
     * path of loadOrders, after the order type and items rows, so the address lands at index 2. An
     * empty minimum value hides the text.
     */
    private void showMinimumAmount() {
        addAddressRow();

        String min = session.getBusiness().getOnlineOrdersMinValue();

        if (!TextUtils.isEmpty(min)) {
            minDeliveryText.setText("Minimum order amount for take away order is " + getString(R.string.rupee_symbol) + min);
            minDeliveryText.setVisibility(View.VISIBLE);

        } else {
            minDeliveryText.setVisibility(View.GONE);
        }
    }

    /**
     * A missing "isReadOnly" key reads as false, and "orderId" is read only in read-only mode; a
     * missing orderId leaves passedOrderId null, which refreshCart treats as no order.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isReadOnly = bundle.getBoolean("isReadOnly");
            if (isReadOnly) {
                passedOrderId = bundle.getString("orderId");
            }
            LogHelper.error(TAG, "passedOrderId - " + passedOrderId);
            LogHelper.error(TAG, "isReadOnly - " + isReadOnly);
        }
    }

    public boolean isReadOnly() {
        return isReadOnly;
    }

    private void bindViews() {
        minDeliveryText = (TextView) rootView.findViewById(R.id.min_delivery_txt);

        somethingWentWrongLayout = (LinearLayout) rootView.findViewById(R.id.sww_ll);

        emptyCartLayout = (LinearLayout) rootView.findViewById(R.id.empty_cart_ll);

        gifProgressBar = (GifView) rootView.findViewById(R.id.gif_progressbar);

        gifProgressBar.setImageResource(R.drawable.giphy_pz);

        loadingLayout = (LinearLayout) rootView.findViewById(R.id.gif_ll);

        itemCountText = (TextView) rootView.findViewById(R.id.cart_item_count_txt);

        checkoutLayout = (LinearLayout) rootView.findViewById(R.id.checkout_ll);

        qtyText = (TextView) rootView.findViewById(R.id.cart_qty_txt);
        priceText = (TextView) rootView.findViewById(R.id.cart_price_txt);

        noNetworkLayout = (LinearLayout) rootView.findViewById(R.id.no_network);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);

        noDataText = (TextView) rootView.findViewById(R.id.no_data_open);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.cart_recycler);

        // The swipe spinner is stopped at once because loading progress is shown through
        // loadingLayout instead.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(false);
                refreshCart();
            }
        });

        // The adapter gets the same orderRows list; loadOrders later swaps in a new adapter built
        // on that list.
        adapter = new CartAdapter(activity, orderRows, cartFragment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Hidden until updateEmptyState(true) shows it for an editable cart with items.
        checkoutLayout.setVisibility(View.GONE);

        checkoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deliveryAddress == null) {
                    // Without a chosen address the tap opens the address screen. Its result comes
                    // back through onActivityResult.
                    Navigator.openAddressActivity(activity, true);
                } else {
                    try {
                        // A non-numeric or null orderAmount throws here; the catch below turns any
                        // such failure into a short toast.
                        double orderAmountDouble = Double.parseDouble(orderAmount);

                        // An empty business minimum becomes "0", so every amount passes. Example:
                        // orderAmount "150" and minimum "200" give a warning on the first tap and
                        // address verification on the second.
                        double min = Double.parseDouble(!TextUtils.isEmpty(session.getBusiness().getOnlineOrdersMinValue()) ? session.getBusiness().getOnlineOrdersMinValue() : "0");

                        // Used only in the warning text; an empty delivery charge is shown as "0".
                        String delivery = session.getBusiness().getOnlineOrdersDeliveryCharges();

                        if (TextUtils.isEmpty(delivery)) {
                            delivery = "0";
                        }

                        // The minimum amount warning is shown only once; the next tap goes on to checkout
                        if (orderAmountDouble < min && !minimumAmountShown) {
                            minimumAmountShown = true;
                            DialogHelper.showMinDeliveryWarning(activity, String.valueOf(min), delivery, new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            verifyAddress();
                        }
                    } catch (Exception e) {
                        CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
                    }
                }

            }
        });
    }//bindviews

    /**
     * Returns the business's online-order delivery charge string, read afresh from the session
     * each call.
     */
    public String getMinimumAmountText() {
        return session.getBusiness().getOnlineOrdersDeliveryCharges();
    }

    /**
     * Repeats the checkout comparison with an empty minimum read as 0, but without a try block, so
     * a non-numeric amount throws to the caller.
     */
    public boolean isBelowMinimum() {
        return Double.parseDouble(orderAmount) < Double.parseDouble(!TextUtils.isEmpty(session.getBusiness().getOnlineOrdersMinValue()) ? session.getBusiness().getOnlineOrdersMinValue() : "0");
    }

    /**
     * Builds the payment GET URL from the session user and business, contactMappingId,
     * passedOrderId, the chosen address id and orderType; only comments is URL-encoded.
     * deliveryAddress must be non-null, which verifyAddress ensures before calling this.
     */
    private void startPayment() {

        String payUrl = AppConfig.baseUrl + "pay/initiate/native?userId=" + session.getUser().getContactId() + "&businessId=" + session.getBusiness().getId() + "&token=" + session.getUser().getToken() + "&mode=native&contactMappingId=" + contactMappingId + "&orderId=" + passedOrderId + "&deliveryAddressId=" + deliveryAddress.getDeliveryAddressId() + "&comments=" + android.net.Uri.encode(comments) + "&orderType=" + orderType;

        // The token is replaced by *** before logging so it never reaches the log.
        LogHelper.error(TAG, "pay url - " + payUrl.replace("&token=" + session.getUser().getToken(), "&token=***"));

        webView = Navigator.createWebViewBuilder(activity);

        // When a finished page's URL equals the fixed response URL, the stored open order id is
        // cleared so the next refreshCart looks for a new open order, and the main activity is
        // opened.
        webView.setWebViewListener(new com.thefinestartist.finestwebview.listeners.WebViewListener() {
            @Override
            public void onPageFinished(String pageUrl) {
                super.onPageFinished(pageUrl);

                LogHelper.error("WEBVIEW", "onPageFinished - " + pageUrl);

                if (pageUrl.equals("https://www.ordering.example/pay/response")) {
                    session.setOpenOrderId("");
                    Navigator.openMainActivity(activity, true);
                } else if (pageUrl.equals("https://www.ordering.example/pay/response")) {
                    session.setOpenOrderId("");
                }
            }

            @Override
            public void onPageStarted(String pageUrl) {
                super.onPageStarted(pageUrl);

                LogHelper.error("WEBVIEW", "onPageStarted - " + pageUrl);

            }
        });

        webView.show(payUrl);
    }

    /**
     * Fills the footer totals and then resets its label, since the label text depends on whether
     * an address is chosen.
     */
    private void updateTotals(String items, String price) {
        qtyText.setText(items + " item(s) ");
        priceText.setText(getString(R.string.rupee_symbol) + price);

        updateCheckoutState();
    }

    /**
     * Without an address the footer prompts for one and hides the price; with one it reads as a
     * checkout button showing the total.
     */
    private void updateCheckoutState() {
        if (deliveryAddress == null) {
            itemCountText.setText("Select Delivery Address");
            priceText.setVisibility(View.GONE);
        } else {
            itemCountText.setText("Checkout for ");
            priceText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The whole CartData object becomes one row; its identifier makes the adapter draw it as the
     * item card.
     */
    private void addItemRow(CartData item) {
        LogHelper.error(TAG, "orderRows - " + item);
        item.setIdentifier(CartLayoutType.LAYOUT_CART_MENU_ITEM_CARD.getLabel());
        orderRows.add(item);
    }

    /**
     * With no address a placeholder row is appended; a chosen address is tagged with the same
     * layout label and put at index 2. Example: rows [order type, items, placeholder, promo,
     * pricing, instructions] become [order type, items, chosen address, promo, pricing,
     * instructions].
     */
    private void addAddressRow() {
        if (deliveryAddress == null) {
            Address address = new Address();
            address.setAddressLine1("No Delivery Address Selected");
            address.setAddressLine2("");
            address.setId(CartLayoutType.LAYOUT_CART_ADDRESS_CARD.getLabel());

            orderRows.add(address);
        } else {
            deliveryAddress.setId(CartLayoutType.LAYOUT_CART_ADDRESS_CARD.getLabel());

            // The address card sits right after the order type and items rows
            if (orderRows.size() < 3) {
                orderRows.add(2, deliveryAddress);
            } else {
                orderRows.set(2, deliveryAddress);
            }
        }
    }

    /**
     * A Catalog carrying only a layout key serves as a marker row for the special instructions
     * card.
     */
    private void addSpecialInstructionRow() {
        Catalog catalog = new Catalog();
        catalog.setKey(CartLayoutType.LAYOUT_CART_SPECIAL_INSTRUCTION.getLabel());
        orderRows.add(catalog);
    }

    /**
     * Marker row for the order type card, carrying only its layout key.
     */
    private void addOrderTypeRow() {
        Catalog catalog = new Catalog();
        catalog.setKey(CartLayoutType.LAYOUT_CART_ORDER_TYPE.getLabel());
        orderRows.add(catalog);
    }

    /**
     * A non-empty applied code shows the promo card as selected with that code; null or empty
     * shows it unselected.
     */
    private void addPromoRow(String appliedPromo) {
        ToggleItem toggleItem = new ToggleItem();

        if (appliedPromo != null && !appliedPromo.isEmpty()) {
            toggleItem.setText(appliedPromo);
            toggleItem.setSelected(true);
        } else {
            toggleItem.setSelected(false);
        }
        toggleItem.setKey(CartLayoutType.LAYOUT_CART_PROMO_CARD.getLabel());
        orderRows.add(toggleItem);
    }

    /**
     * Updates the footer from the summary's quantity and amount before the summary itself is added
     * as the pricing card row.
     */
    private void addPricingRow(CartSummary orderSummary) {

        updateTotals(orderSummary.getTotalQty(), orderSummary.getTotalAmt());

        orderSummary.setIdentifier(CartLayoutType.LAYOUT_CART_PRICING_CARD.getLabel());
        orderRows.add(orderSummary);
    }

    /**
     * With data, the checkout bar shows only when editable. Without data, read-only views show a
     * text message while editable ones show the empty-cart layout, and the static cart state in
     * HomeActivity is cleared; errors from that clearing are printed and ignored.
     */
    private void updateEmptyState(boolean hasData) {
        if (hasData) {
            if (isReadOnly()) {
                checkoutLayout.setVisibility(View.GONE);
            } else {
                checkoutLayout.setVisibility(View.VISIBLE);
            }
            noDataText.setVisibility(View.GONE);

            emptyCartLayout.setVisibility(View.GONE);
        } else {
            checkoutLayout.setVisibility(View.GONE);

            if (isReadOnly()) {
                noDataText.setVisibility(View.VISIBLE);
                emptyCartLayout.setVisibility(View.GONE);
                noDataText.setText("No items found");
            } else {
                emptyCartLayout.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
                noDataText.setText("No items found in cart");
            }

            try {
                HomeActivity.clearCartProducts();

                HomeActivity.clearGlobalCartItems();

                LogHelper.error(TAG, "CCC - " + HomeActivity.cartProducts.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The address choice is matched on resultCode against AppConfig.addressRequestCode;
     * requestCode is not checked, and a null or wrong-typed extra changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == AppConfig.addressRequestCode) {
            if (data.hasExtra(AppConfig.addressModelKey)) {
                Address address = (Address) data.getSerializableExtra(AppConfig.addressModelKey);
                if (address != null) {
                    deliveryAddress = address;
                    addAddressRow();
                    updateCheckoutState();
                    // Refreshes index 2, where addAddressRow puts a chosen address.
                    refreshAdapter();
                }
            }
        }
    }

    /**
     * Redraws only position 2, the address row; other rows keep their drawn state.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyItemChanged(2);
        }
    }

    /**
     * With no connection it returns without calling the listener. Status 1 shows the message and
     * accepts, status 0 shows it and rejects, any other status calls neither; a missing body or a
     * network failure rejects with a generic toast.
     */
    public void applyPromo(String promo, String type, final AcceptRejectListener listener) {

        if (!CommonUtils.checkInternet(activity, true, false)) {
            return;
        }

        loadingLayout.setVisibility(View.VISIBLE);

        Call<BaseResponse> call = ApiClient.createApi().getApplyPromoApi(promo, session.getUser().getContactId(), contactMappingId, session.getBusiness().getId(), session.getUser().getToken(), passedOrderId, type);

        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                loadingLayout.setVisibility(View.GONE);

                if (response != null && response.body() != null) {
                    BaseResponse itemResponse = response.body();

                    if (itemResponse != null) {
                        if (itemResponse.getStatus() == 1) {
                            CommonUtils.showShortToast(activity, itemResponse.getMessage());
                            listener.onAccept();
                        } else if (itemResponse.getStatus() == 0) {
                            CommonUtils.showShortToast(activity, itemResponse.getMessage());
                            listener.onReject();
                        }
                    }

                } else {
                    listener.onReject();
                    CommonUtils.showShortToast(activity, getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                listener.onReject();
                CommonUtils.showShortToast(activity, getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Tells the server whether this is a read-only view as "1" or "0" together with the session's
     * user and business data.
     */
    public void loadOrders(String orderId) {
        if (!CommonUtils.checkInternet(activity, true, false)) {
            return;
        }

        String readOnly = isReadOnly() ? "1" : "0";

        loadingLayout.setVisibility(View.VISIBLE);

        Call<CartResponse> call = ApiClient.createApi().
                getViewOrdersApi(session.getUser().getContactMappingId(), session.getBusiness().getId(),
                        session.getUser().getToken(), session.getUser().getPhone(), orderId, readOnly);

        call.enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {


                loadingLayout.setVisibility(View.GONE);

                somethingWentWrongLayout.setVisibility(View.GONE);

                if (response != null && response.body() != null) {
                    CartResponse orderResponse = response.body();

                    if (orderResponse != null) {
                        // When the response carries an error, or has no data, the rows and screen
                        // stay as they were; only the loading layout has been hidden.
                        if (orderResponse.getError() == null) {

                            if (orderResponse.getData() != null) {

                                // Rows are cleared before rebuilding so repeated loads do not
                                // stack duplicate cards.
                                orderRows.clear();

                                if (orderResponse.getData().getOrderDetails() != null && orderResponse.getData().getOrderDetails().size() > 0) {
                                    // Only the first order detail is read; its contact mapping,
                                    // comments, order type and total feed checkout and the payment
                                    // URL.
                                    contactMappingId = orderResponse.getData().getOrderDetails().get(0).getContactMappingId();

                                    if (orderResponse.getData().getOrderDetails().get(0).getComments() != null) {
                                        comments = orderResponse.getData().getOrderDetails().get(0).getComments();
                                    }

                                    if (orderResponse.getData().getOrderDetails().get(0).getOrderType() != null) {
                                        orderType = orderResponse.getData().getOrderDetails().get(0).getOrderType();
                                    }

                                    orderAmount = orderResponse.getData().getOrderDetails().get(0).getTotalAmt();
                                }

                                List<CartItem> ordersModelArrayList = orderResponse.getData().getOrderItemDetails();

                                // The item list is used without a null check, so the response must
                                // always carry it.
                                LogHelper.error(TAG, "ordersModelArrayList - " + ordersModelArrayList.size());

                                if (ordersModelArrayList.size() > 0) {

                                    updateEmptyState(true);

                                    addOrderTypeRow();

                                    addItemRow(orderResponse.getData());

                                    if (isReadOnly) {
                                        // Read-only views build the address row from the order's
                                        // own stored address, while editable views use
                                        // addAddressRow.
                                        Address address = new Address();
                                        address.setAddressLine1(orderResponse.getData().getOrderDetails().get(0).getAddressLine1());
                                        address.setAddressLine2(orderResponse.getData().getOrderDetails().get(0).getAddressLine2());
                                        address.setMobile(orderResponse.getData().getOrderDetails().get(0).getMobile());
                                        address.setId(CartLayoutType.LAYOUT_CART_ADDRESS_CARD.getLabel());

                                        orderRows.add(address);
                                    } else {
                                        showMinimumAmount();
                                        // The static cart in HomeActivity is seeded from the
                                        // server only when it is empty, so local changes already
                                        // held there are not overwritten.
                                        if (HomeActivity.cartProducts.size() == 0) {

                                            for (int i = 0; i < ordersModelArrayList.size(); i++) {

                                                CartLine cartLine = new CartLine(ordersModelArrayList.get(i).getParentId(), ordersModelArrayList.get(i).getQty());

                                                HomeActivity.putCartProduct(ordersModelArrayList.get(i).getItemId(), cartLine);

                                                MenuItem menuItem = new MenuItem();
                                                menuItem.setItemName(ordersModelArrayList.get(i).getItemName());
                                                menuItem.setItemId(ordersModelArrayList.get(i).getItemId());
                                                // Quantity arrives as text and is parsed to an int;
                                                // a non-numeric value throws out of this callback.
                                                menuItem.setQuantity(Integer.parseInt(ordersModelArrayList.get(i).getQty()));
                                                menuItem.setSellingPrice(ordersModelArrayList.get(i).getItemPrice());
                                                menuItem.setMrp(ordersModelArrayList.get(i).getItemPrice());
                                                menuItem.setDescription(ordersModelArrayList.get(i).getDescription());

                                                HomeActivity.addGlobalCartItem(menuItem);

                                            }
                                            // The cast fails when the host is not a HomeActivity;
                                            // that exception is printed and the badge is not
                                            // updated.
                                            try {
                                                ((HomeActivity)activity).updateCartBadge(orderResponse.getData().getOrderDetails().get(0));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    if (!isReadOnly) {
                                        addPromoRow(orderResponse.getData().getOrderDetails().get(0).getCode());
                                    }

                                    // The first order detail also acts as the price summary, so
                                    // its quantity and amount fill both the pricing card and the
                                    // footer.
                                    addPricingRow(orderResponse.getData().getOrderDetails().get(0));

                                    addSpecialInstructionRow();


                                    // A fresh adapter replaces the old one so every rebuilt row is
                                    // drawn from scratch rather than diffed.
                                    adapter = new CartAdapter(activity, orderRows, cartFragment);

                                    recyclerView.setAdapter(adapter);
                                } else {
                                    updateEmptyState(false);
                                    // the cleared rows leave the list too
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                } else {
                    // A response with no body shows the error layout; the rows already shown are
                    // left in place.
                    somethingWentWrongLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {

                loadingLayout.setVisibility(View.GONE);

                t.printStackTrace();

                somethingWentWrongLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A quantity of "0" sends a delete, any other value an update. The listener accepts when items
     * remain or the status is 1, and rejects otherwise; a missing body shows only a toast without
     * calling the listener.
     */
    public void updateOrderQuantity(String id, String qty, final AcceptRejectListener listener) {
        if (!CommonUtils.checkInternet(activity, true, false)) {
            return;
        }

        loadingLayout.setVisibility(View.VISIBLE);

        String operation = "update";

        if (qty.equals("0")) {
            operation = "delete";
        }

        Call<CartDetailResponse> call = ApiClient.createApi().getOrdersApi(operation, session.getUser().getContactMappingId(), session.getBusiness().getId(), session.getUser().getToken(), id, qty, session.getUser().getPhone(), passedOrderId, "");

        call.enqueue(new Callback<CartDetailResponse>() {
            @Override
            public void onResponse(Call<CartDetailResponse> call, Response<CartDetailResponse> response) {

                loadingLayout.setVisibility(View.GONE);

                if (response != null && response.body() != null) {
                    CartDetailResponse cartDetailResponse = response.body();
                    if (cartDetailResponse != null) {
                        if (cartDetailResponse.getData() != null && cartDetailResponse.getData().getOrderItemDetails().size() > 0) {
                            listener.onAccept();
                        } else {
                            if (cartDetailResponse.getStatus() == 1) {
                                listener.onAccept();
                            } else {
                                listener.onReject();
                            }
                        }
                    }
                } else {
                    CommonUtils.showShortToast(activity, getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<CartDetailResponse> call, Throwable t) {

                loadingLayout.setVisibility(View.GONE);

                listener.onReject();

                t.printStackTrace();

                CommonUtils.showShortToast(activity, getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * With status 1 and no open orders the empty state is shown; otherwise the last listed order
     * is stored in the session and loaded. A status other than 1 shows the server message and
     * closes the host activity.
     */
    private void loadOpenOrder() {

        if (!CommonUtils.checkInternet(activity, true, false)) {
            return;
        }

        loadingLayout.setVisibility(View.VISIBLE);

        Call<ServiceListResponse> call = ApiClient.createApi().
                getOpenOrdersApi("open_order", session.getUser().getContactMappingId(), session.getBusiness().getId(),
                        session.getUser().getToken(), session.getUser().getPhone(), "5");

        call.enqueue(new Callback<ServiceListResponse>() {
            @Override
            public void onResponse(Call<ServiceListResponse> call, Response<ServiceListResponse> response) {

                loadingLayout.setVisibility(View.GONE);

                if (response != null && response.body() != null) {
                    ServiceListResponse orderResponse = response.body();

                    if (orderResponse != null && orderResponse.getStatus() == 1) {
                        if (orderResponse.getServices().size() == 0) {

                            updateEmptyState(false);
                        } else {
                            // The most recent open order becomes the current cart
                            session.setOpenOrderId(orderResponse.getServices().get(orderResponse.getServices().size() - 1).getId());
                            // passedOrderId is synced so later promo, quantity and payment calls
                            // use the same order.
                            passedOrderId = session.getOpenOrderId();
                            loadOrders(session.getOpenOrderId());
                        }
                    } else {
                        CommonUtils.showShortToast(activity, orderResponse.getMessage());
                        activity.finish();
                    }
                } else {
                    CommonUtils.showShortToast(activity, getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<ServiceListResponse> call, Throwable t) {

                loadingLayout.setVisibility(View.GONE);

                t.printStackTrace();

                CommonUtils.showShortToast(activity, getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Stops silently without a connection or an address. Status 1 from the server starts payment;
     * any other status shows the server's message as a long toast.
     */
    private void verifyAddress() {

        if (!CommonUtils.checkInternet(activity, true, false)) {
            return;
        }


        if (deliveryAddress == null) {
            return;
        }

        loadingLayout.setVisibility(View.VISIBLE);

        Call<BaseResponse> call = ApiClient.createApi().getVerifyAddressApi(passedOrderId, deliveryAddress.getDeliveryAddressId(), session.getUser().getContactMappingId(), session.getBusiness().getId(), session.getUser().getToken());

        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                loadingLayout.setVisibility(View.GONE);

                if (response != null && response.body() != null) {
                    BaseResponse itemResponse = response.body();

                    if (itemResponse != null) {
                        if (itemResponse.getStatus() == 1) {
                            startPayment();
                        } else {
                            CommonUtils.showLongToast(activity, itemResponse.getMessage());
                        }
                    }

                } else {
                    CommonUtils.showShortToast(activity, getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                t.printStackTrace();
                CommonUtils.showShortToast(activity, getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Gives callers the id of the order shown, which is also the id sent with promo, quantity and
     * payment requests.
     */
    public String getPassedOrderId() {
        return passedOrderId;
    }

    /**
     * Changes the order type sent in the payment URL; the next loadOrders replaces it when the
     * server returns a non-null type.
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Changes the comments sent, URL-encoded, in the payment URL; the next loadOrders replaces
     * them when the server returns non-null comments.
     */
    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getComments() {
        return comments;
    }
}
