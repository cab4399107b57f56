/*
 * Shows one order as a list of typed cart rows and drives checkout. onCreate takes the open order
 * id from UserPreferences, lets a read-only launch replace it, and builds the views. Each onResume
 * then either loads that order with fetchOrder or, with no id, finds one with fetchOpenOrders.
 * fetchOrder rebuilds cartRows in a fixed order that keeps the delivery address at index 2, which
 * updateAddressRow and refreshAdapter rely on. Tapping the checkout bar opens the address picker
 * until an address comes back through onActivityResult, then runs verifyAddressAndPay, which opens
 * the payment page on success.
 */
package com.telvaza.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvaza.adapter.CartAdapter;
import com.telvaza.callback.AcceptRejectListener;
import com.telvaza.callback.Labeled;
import com.telvaza.helper.CommonUtils;
import com.telvaza.helper.Navigator;
import com.telvaza.helper.UserPreferences;
import com.telvaza.helper.cart.CartLayoutType;
import com.telvaza.helper.log.LogHelper;
import com.telvaza.base.AppConfig;
import com.telvaza.model.Catalog;
import com.telvaza.model.ToggleItem;
import com.telvaza.model.Address;
import com.telvaza.model.cart.CartData;
import com.telvaza.model.cart.CartDetailResponse;
import com.telvaza.model.cart.CartSummary;
import com.telvaza.model.response.BaseResponse;
import com.telvaza.model.response.ServiceListResponse;
import com.telvaza.model.response.checkout.CartResponse;
import com.telvaza.helper.retrofit.ApiClient;
import com.uengage.telvaza.R;

import java.util.ArrayList;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartActivity extends BaseActivity {

    private UserPreferences sessionManager;
    /**
     * Held so the anonymous callbacks and listeners can pass this screen as a context.
     */
    private Activity activity;

    private LinearLayout loadingLayout, noNetworkLayout; // layouts
    private LinearLayout checkoutLayout; // bottom view

    private SwipeRefreshLayout swipeRefresh;
    private TextView noDataText;
    private ProgressBar progressBar;
    private GifView progressGif;

    private TextView cartItemCountText, cartPriceText, cartQtyText; // bottom view

    private RecyclerView recyclerView;
    private CartAdapter adapter;

    private com.thefinestartist.finestwebview.FinestWebView.Builder webView;

    /**
     * Mixed row models for CartAdapter, each tagged with a CartLayoutType label; fetchOrder clears
     * and refills it on every applied load.
     */
    private ArrayList<Labeled> cartRows = new ArrayList<>();
    private String orderId = ""; // passed through navigator or open order
    /**
     * Taken from the first order detail in fetchOrder and sent with the payment request, so it
     * stays empty until an order with details loads.
     */
    private String contactMappingId = "";
    /**
     * Set from the first summary's order type. It stays "1" until a loaded order supplies a value.
     */
    private String orderType = "1";
    /**
     * Copied from the first order detail's comments when they are non-null; otherwise it keeps its
     * last value.
     */
    private String orderNote = "";

    /**
     * Set only by onActivityResult. While null, the checkout bar prompts for an address and its
     * tap opens the address picker instead of paying.
     */
    private Address selectedAddress = null;

    private static final String TAG = CartActivity.class.getSimpleName();

    private boolean isReadOnly = false; // readonly order flag


    /**
     * Runs on every return to the screen, including after the address picker, so the order is
     * reloaded each time. Android delivers onActivityResult before onResume, so a picked address
     * is already stored when the rows are rebuilt.
     */
    @Override
    protected void onResume() {
        super.onResume();

        LogHelper.error(TAG,"onResume passedOrderId - " + orderId);

        if (orderId != null && !orderId.isEmpty()) {
            fetchOrder(orderId); // refresh the order
        }
        else {
            fetchOpenOrders(); // find an open order to work upon
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        sessionManager = new UserPreferences(this);

        // Read before readIntentExtras so that a read-only launch can replace it with the passed
        // order id.
        orderId = sessionManager.getOpenOrderId();
        readIntentExtras();

        initViews();
    }

    private void refreshAddressRow() {
        updateAddressRow();
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing isReadOnly key reads as false, which leaves the stored open order id in
            // place.
            isReadOnly = extras.getBoolean("isReadOnly");
            if (isReadOnly) {
                // A null passed id falls back to fetchOpenOrders in onResume, since that check
                // treats null like empty.
                orderId = extras.getString("orderId");
            }
            LogHelper.error(TAG, "passedOrderId - " + orderId);
            LogHelper.error(TAG, "isReadOnly - " + isReadOnly);
        }
    }

    /**
     * True comes only from the launching extras; the value never changes after onCreate.
     */
    public boolean isReadOnly() {
        return isReadOnly;
    }

    private void initViews() {

        if (isReadOnly) { // readonly
            setActionBarTitle("Order");
        }
        else {
            setActionBarTitle("Cart");
        }
        showBackButton(true);
        setActionBarElevation(1);

        // The cart layout is inflated into the container view used here, so every later
        // findViewById call depends on this line.
        container.addView(getLayoutInflater().inflate(R.layout.activity_cart_layout, null));

        progressGif = (GifView) findViewById(R.id.gif_progressbar) ;
        progressGif.setImageResource(R.drawable.giphy_pz);
        loadingLayout = (LinearLayout) findViewById(R.id.gif_ll);

        cartItemCountText = (TextView) findViewById(R.id.cart_item_count_txt);
        checkoutLayout = (LinearLayout) findViewById(R.id.checkout_ll);
        cartQtyText = (TextView) findViewById(R.id.cart_qty_txt);
        cartPriceText = (TextView) findViewById(R.id.cart_price_txt);
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        noDataText = (TextView) findViewById(R.id.no_data_open);
        progressBar  = (ProgressBar) findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.cart_recycler);

        // Pull-to-refresh only stops the spinner; it does not reload the order.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(false);
            }
        });

        // Starts empty; fetchOrder later replaces this adapter with one over the rebuilt rows.
        adapter = new CartAdapter(this, cartRows, null);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        // The bar stays hidden until setContentVisible shows it for a non-empty editable order.
        checkoutLayout.setVisibility(View.GONE);

        checkoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an address the tap opens the address picker, whose result comes back
                // through onActivityResult. With one, the address is checked with the server
                // before paying.
                if (selectedAddress == null) {
                    Navigator.openAddressActivity(activity, true);
                }
                else {
                    verifyAddressAndPay();
                }
            }
        });
    }

    private void startPayment() {
        // The payment page is loaded straight from the server, with the user, business, token,
        // order and delivery address ids as query values. selectedAddress must be non-null here,
        // which verifyAddressAndPay ensures before calling.
        String url  =  AppConfig.baseUrl + "pay/initiate/native?"
                + "userId=" + sessionManager.getUser().getContactId()
                + "&businessId=" + sessionManager.getBusiness().getId()
                + "&token=" + sessionManager.getUser().getToken()
                + "&mode=native"
                + "&contactMappingId=" + contactMappingId
                + "&orderId=" + orderId
                + "&deliveryAddressId=" + selectedAddress.getDeliveryAddressId();

        // the url carries the session token, so it is not logged
        LogHelper.error(TAG, "pay url created for order - " + orderId);

        // load url in a webview
        webView = Navigator.createWebViewBuilder(this);
        webView.setWebViewListener(new com.thefinestartist.finestwebview.listeners.WebViewListener() {
            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);

                LogHelper.error("WEBVIEW", "onPageFinished - " + url);

                // When a finished page is the payment response page, the main activity is opened;
                // other pages are only logged.
                if (url.equals("https://www.ordering.example/pay/response")) {
                    Navigator.openMainActivity(CartActivity.this, true);
                }
                else if (url.equals("https://www.ordering.example/pay/response")) {
                }

            }

            @Override
            public void onPageStarted(String url) {
                super.onPageStarted(url);
                LogHelper.error("WEBVIEW", "onPageStarted - " + url);
            }
        });
        webView.show(url);
    }

    private void updateSummary(String cartItemCount, String cartPrice) {
        // For example, quantity "3" and amount "450" show "3 item(s) " and the rupee symbol
        // followed by 450. The label beside them then follows the address state.
        cartQtyText.setText(cartItemCount + " item(s) ");
        cartPriceText.setText(getString(R.string.rupee_symbol) + cartPrice);
        updateCheckoutLabel();
    }

    private void updateCheckoutLabel() {
        // The price is hidden while no address is chosen, so the bar reads only as a prompt to
        // pick one.
        if (selectedAddress == null) {
            cartItemCountText.setText("Select Delivery Address");
            cartPriceText.setVisibility(View.GONE);
        }
        else {
            cartItemCountText.setText("Checkout for ");
            cartPriceText.setVisibility(View.VISIBLE);
        }
    }

    private void addSpecialInstructionRow() {
        // The key names the row layout; the row carries no other data.
        Catalog c = new Catalog();
        c.setKey(CartLayoutType.LAYOUT_CART_SPECIAL_INSTRUCTION.getLabel());
        cartRows.add(c);
    }

    private void addOrderTypeRow() {
        Catalog c = new Catalog();
        c.setKey(CartLayoutType.LAYOUT_CART_ORDER_TYPE.getLabel());
        cartRows.add(c);
    }

    private void addOrderRow(CartData cartData) {
        LogHelper.error(TAG,"orderRows - " + cartData);
        // The whole order data object becomes one row, so all line items share a single card at
        // index 1.
        cartData.setIdentifier(CartLayoutType.LAYOUT_CART_MENU_ITEM_CARD.getLabel());
        cartRows.add(cartData);
    }

    private void updateAddressRow() {
        // With no address a placeholder card is appended. During fetchOrder this lands at index 2,
        // because only the order type and items rows exist then.
        if (selectedAddress == null) {
            Address address = new Address();
            address.setAddressLine1("No Delivery Address Selected");
            address.setAddressLine2("");
            address.setId(CartLayoutType.LAYOUT_CART_ADDRESS_CARD.getLabel());
            cartRows.add(address);
        }
        else {
            selectedAddress.setId(CartLayoutType.LAYOUT_CART_ADDRESS_CARD.getLabel());
            // The address goes to index 2, after the order type and items rows. It is inserted
            // when the list has fewer than three rows; otherwise it replaces the row at index 2.
            if (cartRows.size() < 3) {
                // Inserting at index 2 requires the order type and items rows to be in place
                // first.
                cartRows.add(2, selectedAddress); // add address row
            }
            else {
                cartRows.set(2, selectedAddress); // refresh address row
            }
        }
    }

    private void addPromoRow(String code) {
        ToggleItem toggleItem = new ToggleItem();
        // An empty or null code shows the promo card unselected; otherwise the card is selected
        // and shows the code.
        if (code == null || code.isEmpty()) {
            toggleItem.setSelected(false);
        }
        else {
            toggleItem.setText(code);
            toggleItem.setSelected(true);
        }
        toggleItem.setKey(CartLayoutType.LAYOUT_CART_PROMO_CARD.getLabel());
        cartRows.add(toggleItem);
    }

    private void addPricingRow(CartSummary cartSummary) {
        // Besides adding the pricing row, this refreshes the bottom bar totals from the same
        // summary.
        updateSummary(cartSummary.getTotalQty(), cartSummary.getTotalAmt());
        cartSummary.setIdentifier(CartLayoutType.LAYOUT_CART_PRICING_CARD.getLabel());
        cartRows.add(cartSummary);
    }

    private void setContentVisible(boolean enable) {
        // With items, the checkout bar appears only for editable orders. With none, the bar is
        // hidden and an empty message is shown whose wording depends on read-only mode.
        if (enable) {
            if (isReadOnly()) { // read only order - hide bottom layout
                checkoutLayout.setVisibility(View.GONE);
            }
            else {
                checkoutLayout.setVisibility(View.VISIBLE);
            }

            noDataText.setVisibility(View.GONE);
        }
        else {

            checkoutLayout.setVisibility(View.GONE);

            noDataText.setVisibility(View.VISIBLE);

            if (isReadOnly()) {
                noDataText.setText("No items found");
            }
            else {
                noDataText.setText("No items found in cart");
            }

            //clear the current cart
            try {
                // An empty order empties HomeActivity's static cart product map and cart items. Exceptions are
                // only printed, so the empty view still shows.
                HomeActivity.clearCartProducts();
                HomeActivity.clearGlobalCartItems();

                LogHelper.error(TAG,"CCC - " + HomeActivity.cartProducts.size());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result whose resultCode equals AppConfig.addressRequestCode and whose data holds
        // the address model is used. A non-null address replaces selectedAddress, rewrites row 2,
        // updates the bar label and redraws that row.
        if (resultCode == AppConfig.addressRequestCode) {
            if (data.hasExtra(AppConfig.addressModelKey)) {
                Address address = (Address) data.getSerializableExtra(AppConfig.addressModelKey);
                if (address != null) {
                    selectedAddress  = address;
                    updateAddressRow();
                    updateCheckoutLabel();
                    refreshAdapter();
                }
            }
        }
    }

    private void refreshAdapter() {
        // Redraws only the address row; the other rows keep their last bound state.
        if (adapter != null) {
            adapter.notifyItemChanged(2); // row index of the delivery address view
        }
    }

    /**
     * Loads one order and rebuilds cartRows. Without internet it returns before showing the
     * loader. The last request argument is "1" for a read-only order and "0" otherwise.
     */
    public void fetchOrder(final String _orderId) {
        if (!CommonUtils.checkInternet(activity, true, false)) {
            return;
        }

        String onLY = "0";
        if (isReadOnly()) {
            onLY = "1";
        }

        loadingLayout.setVisibility(View.VISIBLE);

        ApiClient
                .createApi()
                .getViewOrdersApi(sessionManager.getUser().getContactMappingId(),
                        sessionManager.getBusiness().getId(),
                        sessionManager.getUser().getToken(),
                        sessionManager.getUser().getPhone(),
                        _orderId,
                        onLY).enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                // The loader is hidden first on every response, even one that is then ignored.
                loadingLayout.setVisibility(View.GONE);

                if (response != null && response.body() != null) {

                    CartResponse cartResponse = response.body();

                    if (cartResponse != null) {

                        // Only a response with no message and with data is applied; any other
                        // parsed body leaves the current rows untouched.
                        if (cartResponse.getMessage() == null && cartResponse.getData() != null) {

                            // Cleared before rebuilding so that repeated loads from onResume do
                            // not duplicate rows.
                            cartRows.clear();

                            if (cartResponse.getData().getOrderDetails() != null && cartResponse.getData().getOrderDetails().size() > 0) {

                                // Header values come from the first order detail only.
                                contactMappingId = cartResponse.getData().getOrderDetails().get(0).getContactMappingId();

                                if (cartResponse.getData().getOrderDetails().get(0).getComments() != null) {
                                    orderNote = cartResponse.getData().getOrderDetails().get(0).getComments();
                                }

                                if (cartResponse.getData().getOrderDetails().get(0).getOrderType() != null) {
                                    orderType = cartResponse.getData().getOrderDetails().get(0).getOrderType();
                                }
                            }

                            List<?> orderRows = cartResponse.getData().getOrderItemDetails();

                            LogHelper.error(TAG,"ordersModelArrayList - " + orderRows.size());

                            if (orderRows.size() > 0) {

                                // layout specific setup
                                setContentVisible(true);

                                // Row order for an editable order is order type 0, items 1,
                                // address 2, promo 3, pricing 4 and special instruction 5. A
                                // read-only order omits promo, giving five rows. Index 2 for the
                                // address is what refreshAdapter redraws.
                                addOrderTypeRow();

                                addOrderRow(cartResponse.getData());

                                // A read-only order shows the address saved on the order, not one
                                // picked on this screen.
                                if (isReadOnly) {
                                    Address address = new Address();
                                    address.setAddressLine1(cartResponse.getData().getOrderDetails().get(0).getAddressLine1());
                                    address.setAddressLine2(cartResponse.getData().getOrderDetails().get(0).getAddressLine2());
                                    address.setMobile(cartResponse.getData().getOrderDetails().get(0).getMobile());
                                    address.setId(CartLayoutType.LAYOUT_CART_ADDRESS_CARD.getLabel());
                                    cartRows.add(address);
                                }
                                else {
                                    refreshAddressRow();
                                }

                                if (!isReadOnly) {
                                    // if user has applied any code
                                    addPromoRow(cartResponse.getData().getOrderDetails().get(0).getCode());
                                }


                                // The first order detail doubles as the pricing summary row and
                                // sets the bottom bar totals.
                                addPricingRow(cartResponse.getData().getOrderDetails().get(0));

                                // always add special instruction row - even in readonly order view
                                addSpecialInstructionRow();

                                // create recycler adapter
                                adapter = new CartAdapter(CartActivity.this, cartRows, null);
                                // A new adapter is set after each rebuild rather than notifying
                                // the old one.
                                recyclerView.setAdapter(adapter);
                            }
                            else {
                                // With no items, the empty message shows and HomeActivity's cart
                                // is cleared through setContentVisible.
                                setContentVisible(false);
                                // the cleared rows leave the list too
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                else {
                    CommonUtils.showShortToast(activity,getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                t.printStackTrace();
                CommonUtils.showShortToast(activity, getString(R.string.something_went_wrong));
            }
        });
    }


    /**
     * Update or delete a line item in an order.
     */
    public void updateItemQuantity(String itemId, String quantity, final AcceptRejectListener acceptRejectListener) {
        // Without internet nothing is sent and the listener is not called.
        if (!CommonUtils.checkInternet(activity, true, false)) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        // A quantity of "0" asks the server to delete the item; any other string is sent as an
        // update.
        String type = quantity.equals("0") ? "delete" : "update";
        ApiClient
                .createApi()
                .getOrdersApi(
                        type,
                        sessionManager.getUser().getContactMappingId(),
                        sessionManager.getBusiness().getId(),
                        sessionManager.getUser().getToken(),
                        itemId,
                        quantity,
                        sessionManager.getUser().getPhone(),
                        orderId,
                        "").enqueue(new Callback<CartDetailResponse>() {
            @Override
            public void onResponse(Call<CartDetailResponse> call, Response<CartDetailResponse> response) {
                loadingLayout.setVisibility(View.GONE);

                if (response != null && response.body() != null) {
                    CartDetailResponse cartDetailResponse = response.body();
                    if (cartDetailResponse != null) {
                        // The listener accepts when the response still lists at least one item, or
                        // when status is 1; any other parsed body rejects. A missing body only
                        // shows a toast, so the listener gets neither call.
                        if (cartDetailResponse.getData() != null && cartDetailResponse.getData().getOrderItemDetails().size() > 0) {
                            acceptRejectListener.onAccept();
                        }
                        else {
                            if (cartDetailResponse.getStatus() == 1) { //order was deleted
                                acceptRejectListener.onAccept();
                            }
                            else {
                                acceptRejectListener.onReject();
                            }
                        }
                    }
                }
                else {
                    CommonUtils.showShortToast(activity,getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<CartDetailResponse> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                // A network failure rejects before the toast is shown.
                acceptRejectListener.onReject();
                t.printStackTrace();
                CommonUtils.showShortToast(activity,getString(R.string.something_went_wrong));
            }
        });
    }


    // open order call

    private void fetchOpenOrders() {
        // Looks up open orders when no order id is known. Without internet it returns and the
        // screen stays as it was.
        if (!CommonUtils.checkInternet(activity, true, false)) {
            return;
        }

        loadingLayout.setVisibility(View.VISIBLE);

        ApiClient
                .createApi()
                .getOpenOrdersApi("open_order",
                        sessionManager.getUser().getContactMappingId(),
                        sessionManager.getBusiness().getId(),
                        sessionManager.getUser().getToken(),
                        sessionManager.getUser().getPhone(),"5")
                .enqueue(new Callback<ServiceListResponse>() {
                    @Override
                    public void onResponse(Call<ServiceListResponse> call, Response<ServiceListResponse> response) {
                        loadingLayout.setVisibility(View.GONE);
                        if (response != null && response.body() != null) {
                            ServiceListResponse serviceResponse = response.body();
                            if (serviceResponse != null) {
                                if (serviceResponse.getStatus() == 1) {

                                    if (serviceResponse.getServices().size() == 0) {
                                        // No open orders means an empty cart view, which also
                                        // clears HomeActivity's cart.
                                        setContentVisible(false);
                                    }
                                    else {
                                        // The last listed service is taken as the open order. Its
                                        // id is stored in UserPreferences and in orderId, then
                                        // loaded, so later resumes go straight to fetchOrder.
                                        sessionManager.setOpenOrderId(serviceResponse.getServices().get(serviceResponse.getServices().size()-1).getId());
                                        orderId = sessionManager.getOpenOrderId();
                                        fetchOrder(sessionManager.getOpenOrderId());
                                    }
                                }
                                else {
                                    // A status other than 1 shows the server's message and closes
                                    // the screen.
                                    CommonUtils.showShortToast(activity, serviceResponse.getMessage());
                                    finish();
                                }
                            }
                        }
                        else {
                            CommonUtils.showShortToast(activity,getString(R.string.something_went_wrong));
                        }
                    }

                    @Override
                    public void onFailure(Call<ServiceListResponse> call, Throwable t) {
                        loadingLayout.setVisibility(View.GONE);
                        t.printStackTrace();
                        CommonUtils.showShortToast(activity,getString(R.string.something_went_wrong));
                    }
                });
    }


    private void verifyAddressAndPay(){
        if (!CommonUtils.checkInternet(activity, true, false)) {
            return;
        }
        // Guards startPayment, which reads the delivery address id.
        if (selectedAddress == null) {
            return;
        }

        loadingLayout.setVisibility(View.VISIBLE);

        ApiClient
                .createApi()
                .getVerifyAddressApi(orderId, selectedAddress.getDeliveryAddressId(),
                        sessionManager.getUser().getContactMappingId(),
                        sessionManager.getBusiness().getId(),
                        sessionManager.getUser().getToken())
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        loadingLayout.setVisibility(View.GONE);
                        if (response != null && response.body() != null) {
                            BaseResponse baseResponse = response.body();
                            if (baseResponse != null) {
                                // Payment starts only when the server accepts the order and
                                // address pair with status 1; otherwise the server's message shows
                                // in a long toast.
                                if (baseResponse.getStatus() == 1) {
                                    startPayment();
                                }
                                else {
                                    CommonUtils.showLongToast(activity, baseResponse.getMessage());
                                }
                            }
                        }
                        else {
                            CommonUtils.showShortToast(activity,getString(R.string.something_went_wrong));
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        loadingLayout.setVisibility(View.GONE);
                        t.printStackTrace();
                        CommonUtils.showShortToast(activity,getString(R.string.something_went_wrong));
                    }
                });
    }


    /**
     * orderId may come from UserPreferences, the read-only extras or fetchOpenOrders, whichever
     * set it last.
     */
    public String getOrderId() {
        return orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    /**
     * Empty until an order with comments loads.
     */
    public String getOrderNote() {
        return orderNote;
    }
}
