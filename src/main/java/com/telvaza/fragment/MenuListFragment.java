/*
 * Shows the items of one menu section in a list, fetched from the server on every resume or
 * swipe-to-refresh, and turns quantity changes into order calls. A change enters through
 * saveOrder. saveOrder either uses the open order id stored in UserPreferences or first looks one
 * up with checkOpenOrder. submitOrder then sends an add, update or delete action and copies the
 * returned order lines into the host's cart products. The fragment hands itself to each adapter
 * both as the listener argument and as the AdapterCallback, whose onNotifyAdapter reloads the
 * list. The outcome of a change goes to an AcceptRejectListener supplied by the caller, through
 * onAccept or onReject.
 */
package com.telvaza.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvaza.activity.BaseActivity;
import com.telvaza.activity.HomeActivity;
import com.telvaza.adapter.MenuItemAdapter;
import com.telvaza.callback.AcceptRejectListener;
import com.telvaza.helper.CommonUtils;
import com.telvaza.helper.UserPreferences;
import com.telvaza.helper.log.LogHelper;
import com.telvaza.helper.retrofit.ApiClient;
import com.telvaza.adapter.MenuFragment;
import com.telvaza.model.CartLine;
import com.telvaza.model.MenuItem;
import com.telvaza.model.MenuSection;
import com.telvaza.model.response.ItemListResponse;
import com.telvaza.model.response.ServiceListResponse;
import com.telvaza.model.cart.CartDetailResponse;
import com.uengage.telvaza.R;

import java.util.ArrayList;

import lal.adhish.gifprogressbar.GifView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the items of one menu section and forwards cart changes to the host. The host must be a
 * HomeActivity that is also a BaseActivity, because the cart and loader calls cast to both.
 */
public class MenuListFragment extends BaseFragment implements MenuFragment.AdapterCallback {

    /**
     * Log tag for the LogHelper calls below.
     */
    private static final String TAG = MenuListFragment.class.getSimpleName();
    private MenuItemAdapter adapter;
    private TextView cartItemCountText, cartPriceText;
    private LinearLayout cartLayout;
    private View view;
    private TextView noDataText;
    private RecyclerView recyclerView;
    private Activity activity;
    private LinearLayout noNetworkLayout;
    private ProgressBar progressBar;
    private UserPreferences sessionManager;

    /**
     * The same list object is passed to every adapter this fragment creates, and loadMenuItems
     * clears and refills it in place.
     */
    private ArrayList<MenuItem> items = new ArrayList<>();
    /**
     * Holds this fragment itself and is handed to each MenuItemAdapter as its listener argument.
     */
    private MenuListFragment listener;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Also this fragment, passed as the adapter's AdapterCallback so the adapter can reach
     * onNotifyAdapter.
     */
    private MenuFragment.AdapterCallback notifyListener;
    private LinearLayout gifLayout;
    private GifView gifView;

    /**
     * loadMenuItems reads this section's id on every load, so the fragment needs a
     * "menu_section_model" argument.
     */
    private MenuSection menuSection;

    // Reads the menu section passed in the fragment arguments.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here rather than in onCreateView because bindViews passes both self references to
        // the adapter, and onCreate runs first.
        this.listener = this;
        // Every host cast in this class goes through this cached activity.
        activity = getActivity();
        sessionManager = new UserPreferences(activity);
        notifyListener = this;

        Bundle bundle = getArguments();
        if (bundle != null) {
            menuSection = (MenuSection) bundle.getSerializable("menu_section_model");
        }
    }

    // Reloads the menu items every time the fragment comes back to the front.
    @Override
    public void onResume() {
        super.onResume();
        // onNotifyAdapter calls onResume directly, so adapter-requested reloads also pass through
        // here.
        loadMenuItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.menu_list_fragment_layout, container, false);

        // bindViews looks everything up inside view, so view must be assigned first.
        bindViews();
        return view;
    }

    private void bindViews() {

        gifLayout = (LinearLayout) view.findViewById(R.id.gif_ll);
        gifView = (GifView) view.findViewById(R.id.gif_progressbar);

        cartPriceText = (TextView) view.findViewById(R.id.cart_price_txt);
        cartItemCountText = (TextView) view.findViewById(R.id.cart_item_count_txt);

        cartLayout = (LinearLayout) view.findViewById(R.id.cart_ll);

        noNetworkLayout = (LinearLayout) view.findViewById(R.id.no_network);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        noDataText = (TextView) view.findViewById(R.id.no_data_open);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        recyclerView = (RecyclerView) view.findViewById(R.id.token_recycler);

        gifView.setImageResource(R.drawable.giphy_pz);

        // The swipe spinner is stopped at once; loadMenuItems shows its own progress through the
        // gif layout.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
                loadMenuItems();
            }
        });

        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Built over the still-empty items list so the RecyclerView has an adapter before the
        // first response; loadMenuItems may later replace it.
        adapter = new MenuItemAdapter(getActivity(), items, listener, notifyListener);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Null is ignored; otherwise the item goes to the host's cart. submitOrder uses this for the
     * other order lines returned by the server.
     */
    public void addCartItem(MenuItem menuItem) {
        if (menuItem != null) {

            ((HomeActivity) activity).addCartItem(menuItem);
        }
    }

    /**
     * Same null check as addCartItem, forwarding a removal to the host.
     */
    public void removeCartItem(MenuItem menuItem) {
        if (menuItem != null) {

            ((HomeActivity) activity).removeCartItem(menuItem);
        }
    }

    /**
     * Requests the section's items asynchronously and updates the list in the callback. With no
     * connection it returns at once and leaves the current rows and views as they are.
     */
    public void loadMenuItems() {

        if (!CommonUtils.checkInternet(activity, true, false)) return;

        // Shown for the length of the request and hidden first in both callbacks.
        gifLayout.setVisibility(View.VISIBLE);

        Call<ItemListResponse> call = ApiClient.createApi().getMenuItemsApi(menuSection.getId());
        call.enqueue(new Callback<ItemListResponse>() {
            @Override
            public void onResponse(Call<ItemListResponse> call, Response<ItemListResponse> response) {

                gifLayout.setVisibility(View.GONE);

                if (response != null && response.body() != null) {

                    ItemListResponse itemListResponse = response.body();
                    if (itemListResponse != null) {
                        LogHelper.error(TAG, "menuItemIdMap - " + HomeActivity.cartProducts.size());

                        // An empty static cart on HomeActivity clears the badge by passing null.
                        if (HomeActivity.cartProducts.size() == 0) {
                            ((HomeActivity) activity).updateCartBadge(null);
                        }

                        if (itemListResponse.getStatus() == 1) {
                            noDataText.setVisibility(View.GONE);
                            // Cleared before refilling, so a status-1 response with no items
                            // leaves no old rows in the list once the adapter is told.
                            items.clear();
                            if (itemListResponse.getItems() != null && itemListResponse.getItems().size() > 0) {
                                items.addAll(itemListResponse.getItems());

                                // A non-empty result gets a fresh adapter over the same list
                                // rather than a notify call on the old one.
                                adapter = new MenuItemAdapter(activity, items, listener, notifyListener);
                                recyclerView.setAdapter(adapter);

                            } else {
                                // The existing adapter still holds the cleared list, so notifying
                                // it removes the old rows.
                                adapter.notifyDataSetChanged();
                                noDataText.setVisibility(View.VISIBLE);
                                noDataText.setText("No Menu Items Available for this section");
                            }

                        } else if (itemListResponse.getStatus() == 0) {
                            // A status-0 reply only shows the server message; items is not
                            // cleared, so rows from an earlier load stay visible.
                            noDataText.setVisibility(View.VISIBLE);
                            noDataText.setText(itemListResponse.getMessage());
                        }
                    }

                } else {

                    // A missing body only toasts; the list keeps its current contents.
                    CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));

                }
            }

            @Override
            public void onFailure(Call<ItemListResponse> call, Throwable t) {

                gifLayout.setVisibility(View.GONE);
                CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Sends one order action for one item and quantity, with the user's ids, token and phone from
     * UserPreferences. The loader is shown before the call and hidden first in both callbacks. A
     * reply carrying order lines updates the cart and accepts the change.
     */
    private void submitOrder(String action, String itemId, String quantity, String orderId, String specialInstruction, final AcceptRejectListener listener) {

        if (!CommonUtils.checkInternet(activity, true, false)) return;

        ((BaseActivity) activity).showLoader();

        // The API takes these arguments positionally, so their order must match getOrdersApi's
        // parameters.
        Call<CartDetailResponse> call = ApiClient.createApi().getOrdersApi(action, sessionManager.getUser().getContactMappingId(), sessionManager.getBusiness().getId(), sessionManager.getUser().getToken(), itemId, quantity, sessionManager.getUser().getPhone(), orderId, specialInstruction);
        call.enqueue(new Callback<CartDetailResponse>() {
            @Override
            public void onResponse(Call<CartDetailResponse> call, Response<CartDetailResponse> response) {

                ((BaseActivity) activity).hideProgressDialog();

                if (response != null && response.body() != null) {

                    CartDetailResponse cartResponse = response.body();
                    if (cartResponse != null) {

                        // A reply with order lines counts as success whatever its status field
                        // holds.
                        if (cartResponse.getData() != null && cartResponse.getData().getOrderItemDetails().size() > 0) {

                            ((HomeActivity) activity).setPendingSection(orderId);

                            for (int i = 0; i < cartResponse.getData().getOrderItemDetails().size(); i++) {

                                LogHelper.error(TAG, "key - " + cartResponse.getData().getOrderItemDetails().get(i).getItemId());
                                LogHelper.error(TAG, "value - " + cartResponse.getData().getOrderItemDetails().get(i).getQty());

                                // Every returned line, the changed item included, is written into
                                // the host's cart products under its item id.
                                CartLine cartEntry = new CartLine(cartResponse.getData().getOrderItemDetails().get(i).getParentId(), cartResponse.getData().getOrderItemDetails().get(i).getQty());

                                putCartLine(cartResponse.getData().getOrderItemDetails().get(i).getItemId(), cartEntry);

                                // Items other than the one just changed are added to the local cart.
                                if (!cartResponse.getData().getOrderItemDetails().get(i).getItemId().equals(itemId)) {

                                    MenuItem menuItem = new MenuItem();
                                    menuItem.setItemName(cartResponse.getData().getOrderItemDetails().get(i).getItemName());
                                    menuItem.setItemId(cartResponse.getData().getOrderItemDetails().get(i).getItemId());
                                    // Quantity arrives as a string, and parseInt needs a plain
                                    // integer such as "2", otherwise it throws
                                    // NumberFormatException.
                                    menuItem.setQuantity(Integer.parseInt(cartResponse.getData().getOrderItemDetails().get(i).getQty()));
                                    menuItem.setMrp(cartResponse.getData().getOrderItemDetails().get(i).getItemPrice());
                                    // MRP and selling price are both taken from the line's single
                                    // item price.
                                    menuItem.setSellingPrice(cartResponse.getData().getOrderItemDetails().get(i).getItemPrice());
                                    menuItem.setTax(cartResponse.getData().getOrderItemDetails().get(i).getTaxes());

                                    addCartItem(menuItem);
                                }
                            }

                            // The adapter was created in bindViews, but the check still guards a
                            // reply that arrives before then.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                            ((HomeActivity) activity).updateCartBadge(cartResponse.getData().getOrderDetails().get(0));

                            // Accepted only after the cart and badge reflect the server's lines.
                            listener.onAccept();

                        } else if (cartResponse.getStatus() == 1) {
                            LogHelper.error(TAG, "delete");
                            CommonUtils.showShortToast(activity, cartResponse.getMessage());
                            listener.onAccept();
                        } else {
                            // Any other reply rejects without a message.
                            listener.onReject();
                        }
                    }
                } else {

                    listener.onReject();
                    CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<CartDetailResponse> call, Throwable t) {

                ((BaseActivity) activity).hideProgressDialog();
                // A transport failure rejects the change and toasts a generic error.
                t.printStackTrace();
                listener.onReject();
                CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
            }
        });

    }

    /**
     * Asks the server for the user's open orders before a cart change. If any exist, the last
     * one's id is stored in UserPreferences, so later saveOrder calls skip this lookup, and the
     * change is sent as a delete or update against it. With none, the change is sent as an add
     * using the caller's orderId.
     */
    private void checkOpenOrder(final String itemId, final String quantity, final String orderId, final String specialInstruction, final AcceptRejectListener listener) {

        if (!CommonUtils.checkInternet(activity, true, false)) return;

        ((BaseActivity) activity).showLoader();

        Call<ServiceListResponse> call = ApiClient.createApi().getOpenOrdersApi("open_order", sessionManager.getUser().getContactMappingId(), sessionManager.getBusiness().getId(), sessionManager.getUser().getToken(), sessionManager.getUser().getPhone(), "5");
        call.enqueue(new Callback<ServiceListResponse>() {
            @Override
            public void onResponse(Call<ServiceListResponse> call, Response<ServiceListResponse> response) {

                ((BaseActivity) activity).hideProgressDialog();

                if (response != null && response.body() != null) {

                    ServiceListResponse serviceListResponse = response.body();
                    if (serviceListResponse != null) {

                        if (serviceListResponse != null) {

                            if (serviceListResponse.getStatus() == 1) {

                                if (serviceListResponse.getServices().size() > 0) {

                                    // The last open order is reused for this item.
                                    sessionManager.setOpenOrderId(serviceListResponse.getServices().get(serviceListResponse.getServices().size() - 1).getId());

                                    // Compared as a string: "0" sends a delete, while "3" or even
                                    // "00" sends an update.
                                    if (quantity.equals("0")) {

                                        submitOrder("delete", itemId, quantity, sessionManager.getOpenOrderId(), specialInstruction, listener);

                                    } else {

                                        submitOrder("update", itemId, quantity, sessionManager.getOpenOrderId(), specialInstruction, listener);
                                    }

                                } else {

                                    // With no open order, the caller's orderId is used as given
                                    // and nothing is stored in UserPreferences here.
                                    submitOrder("add", itemId, quantity, orderId, specialInstruction, listener);
                                }

                            } else {

                                // A status other than 1 shows the server message and rejects the
                                // change.
                                listener.onReject();
                                CommonUtils.showShortToast(activity, serviceListResponse.getMessage());
                            }

                        } else {
                            CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
                        }
                    }

                } else {

                    listener.onReject();
                    CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<ServiceListResponse> call, Throwable t) {

                ((BaseActivity) activity).hideProgressDialog();
                t.printStackTrace();
                listener.onReject();
                CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Entry point for cart changes. A stored non-empty open order id skips the lookup.
     */
    public void saveOrder(String itemId, String quantity, String orderId, String specialInstruction, final AcceptRejectListener listener) {
        LogHelper.error(TAG, "getOpenOrderId - " + sessionManager.getOpenOrderId());
        // Null and empty both count as no stored order. For example, stored "42" with quantity "0"
        // calls submitOrder("delete", itemId, "0", "42", ...), and the caller's orderId is not
        // used.
        if (sessionManager.getOpenOrderId() == null || sessionManager.getOpenOrderId().isEmpty()) {

            checkOpenOrder(itemId, quantity, orderId, specialInstruction, listener);
        } else {

            if (quantity.equals("0")) {

                submitOrder("delete", itemId, quantity, sessionManager.getOpenOrderId(), specialInstruction, listener);

            } else {

                submitOrder("update", itemId, quantity, sessionManager.getOpenOrderId(), specialInstruction, listener);
            }
        }
    }

    /**
     * The cart entry methods below only forward to HomeActivity.
     */
    public void putCartLine(String itemId, CartLine cartEntry) {

        // putCartProduct is called statically on HomeActivity, so unlike the other two this one
        // does not go through the activity field.
        HomeActivity.putCartProduct(itemId, cartEntry);
    }

    public CartLine getCartLine(String itemId) {

        // Returns whatever the host holds for this id.
        return ((HomeActivity) activity).getCartProduct(itemId);
    }

    public void removeCartLine(String itemId) {

        ((HomeActivity) activity).removeCartProduct(itemId);
    }

    @Override
    public void onNotifyAdapter() {

        // Reloads only once an adapter exists, which means bindViews has run. onResume() re-runs the
        // resume path, and that calls loadMenuItems.
        if (adapter != null) {
            // onResume is called here as a plain method, not through the lifecycle.
            LogHelper.error(TAG, "onNotifyAdapter");
            this.onResume();
        }
    }
}
