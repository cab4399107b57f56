/*
 * Loads the business's menu feed each time the fragment resumes and turns it into a flat row list
 * for a RecyclerView, plus a popup that jumps to each section. loadHomeFeed fetches the feed and
 * records, for each non-empty section, the adapter position its header will get. It then calls
 * bindMenuSections, which appends rows in the same order so those positions match. Cart edits
 * enter through submitOrder, which either sends the change to the stored open order id or first
 * looks up open orders through fetchOpenOrders. sendOrderRequest then copies the server's cart
 * lines into HomeActivity and reports the outcome through the AcceptRejectListener.
 */
package com.telvaza.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvaza.activity.BaseActivity;
import com.telvaza.activity.HomeActivity;
import com.telvaza.adapter.MenuFragment;
import com.telvaza.callback.AcceptRejectListener;
import com.telvaza.callback.Labeled;
import com.telvaza.helper.CommonUtils;
import com.telvaza.helper.UserPreferences;
import com.telvaza.helper.home.HomeLayoutType;
import com.telvaza.helper.log.LogHelper;
import com.telvaza.helper.retrofit.ApiClient;
import com.telvaza.model.CartLine;
import com.telvaza.model.MenuItem;
import com.telvaza.model.MenuSection;
import com.telvaza.model.Option;
import com.telvaza.model.response.ServiceListResponse;
import com.telvaza.model.cart.CartDetailResponse;
import com.telvaza.model.response.menu.MenuData;
import com.telvaza.model.response.menu.MenuResponse;
import com.telvaza.recycler.MenuAdapter;
import com.uengage.telvaza.R;

import java.util.ArrayList;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the menu feed as one flat list of section headers, menu items and dividers, and passes
 * cart changes to HomeActivity. Many methods cast the activity that the fragment was created in
 * to HomeActivity, so that must be a HomeActivity; a reply that comes after the screen was left
 * still reaches it.
 */
public class HomeFragment extends BaseFragment implements MenuFragment.AdapterCallback {
    private static final String TAG = HomeFragment.class.getSimpleName();
    private Activity activity;
    private View rootView;
    /**
     * Rows shown by the adapter: section headers, menu items and dividers, each tagged with a
     * HomeLayoutType label as its key. The same list object is handed to every MenuAdapter built
     * here, so clearing or filling it changes what the adapter sees.
     */
    private ArrayList<Labeled> cartItems = new ArrayList<>();
    private MenuAdapter adapter;
    private CardView menuCardView;
    private LinearLayout gifLayout;
    private GifView gifView;
    private UserPreferences sessionManager;
    private TextView noDataText, cartItemCountText, cartPriceText;
    private RecyclerView tokenRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout cartLayout, noNetworkLayout;
    private ProgressBar progressBar;
    /**
     * Same object as this; passed to MenuAdapter as the fragment the adapter calls back into.
     */
    private HomeFragment self;
    /**
     * Also this, passed as the adapter's AdapterCallback so that onNotifyAdapter reaches this
     * fragment.
     */
    private MenuFragment.AdapterCallback adapterCallback;
    /**
     * Jump targets for the section popup: each Option holds a section name and, as its value, the
     * adapter position of that section's header as decimal text.
     */
    private List<Option> openOrderItems = new ArrayList<>();
    private MenuSection menuSection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        // The activity is captured once here and used by every later callback, including network
        // replies that arrive after the view changes.
        activity = getActivity();
        sessionManager = new UserPreferences(activity);
        adapterCallback = this;
        Bundle args = getArguments();
        if (args != null) {
            menuSection = (MenuSection) args.getSerializable("menu_section_model");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_fragment_layout, container, false);
        // initViews needs rootView to be set first, since every lookup goes through it.
        initViews();
        return rootView;
    }

    private void initViews() {
        menuCardView = rootView.findViewById(R.id.menu_cardview);
        gifLayout = rootView.findViewById(R.id.gif_ll);
        gifView = rootView.findViewById(R.id.gif_progressbar);
        cartPriceText = rootView.findViewById(R.id.cart_price_txt);
        cartItemCountText = rootView.findViewById(R.id.cart_item_count_txt);
        cartLayout = rootView.findViewById(R.id.cart_ll);
        noNetworkLayout = rootView.findViewById(R.id.no_network);
        swipeRefreshLayout = rootView.findViewById(R.id.swiperefresh);
        noDataText = rootView.findViewById(R.id.no_data_open);
        progressBar = rootView.findViewById(R.id.progressBar);
        tokenRecyclerView = rootView.findViewById(R.id.token_recycler);


        gifView.setImageResource(R.drawable.giphy_pz);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The first adapter wraps the still-empty row list; bindMenuSections replaces it once a
        // feed arrives.
        adapter = new MenuAdapter(getActivity(), cartItems, self, adapterCallback);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        tokenRecyclerView.setLayoutManager(layoutManager);
        tokenRecyclerView.setAdapter(adapter);
        menuCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is rebuilt on each tap from the current openOrderItems, so it reflects
                // the last loaded feed and has no entries before any load.
                PopupMenu popup = new PopupMenu(activity, menuCardView);
                for (int i = 0; i < openOrderItems.size(); i++) {
                    // Item id is the parsed header position, order is the list index and the title
                    // is capitalized; a value that is not integer text throws
                    // NumberFormatException here.
                    popup.getMenu().add(0, Integer.parseInt(openOrderItems.get(i).getValue()), i, CommonUtils.capitalizeWords(openOrderItems.get(i).getTitle()));
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final android.view.MenuItem item) {
                        // The scroll is posted to a Handler on the current thread's looper and
                        // runs 200 ms after the click, not inside the click callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The menu item id is the adapter position of the section header
                                layoutManager.scrollToPositionWithOffset(item.getItemId(), 0);
                            }
                        }, 200);
                        // Returning true marks the popup click as handled.
                        return true;
                    }
                });
                popup.show();
            }
        });
    }

    private void bindMenuSections(MenuData data) {
        // A null feed or an empty menu leaves the rows and the adapter untouched.
        if (data != null) {
            if (data.getMenu() != null && data.getMenu().size() > 0) {
                // This MenuSection is the response model, not the com.telvaza.model.MenuSection
                // that is added to the list below.
                List<com.telvaza.model.response.menu.MenuSection> tokenSections = data.getMenu();
                for (int i = 0; i < tokenSections.size(); i++) {
                    // Each response section becomes a model MenuSection row; only its name and id
                    // are copied.
                    List<MenuItem> menuItems = tokenSections.get(i).getItems();
                    MenuSection sectionItem = new MenuSection();
                    sectionItem.setSectionName(tokenSections.get(i).getSectionName());
                    sectionItem.setId(tokenSections.get(i).getSectionId());
                    // A non-empty section adds its header card, its items and a divider
                    if (menuItems != null && menuItems.size() > 0) {

                        sectionItem.setKey(HomeLayoutType.LAYOUT_HOME_SECTION_CARD.getLabel());
                        cartItems.add(sectionItem);
                        for (int k = 0; k < menuItems.size(); k++) {
                            MenuItem menuItemItem = menuItems.get(k);
                            // The response's own MenuItem objects are tagged and added, not copies
                            // of them.
                            menuItemItem.setKey(HomeLayoutType.LAYOUT_HOME_MENU_ITEM_CARD.getLabel());
                            cartItems.add(menuItemItem);
                        }
                        // The divider is a bare MenuSection that carries only the divider key.
                        MenuSection divider = new MenuSection();
                        divider.setKey(HomeLayoutType.LAYOUT_HOME_DIVIDER.getLabel());
                        cartItems.add(divider);
                    }
                }
                // A new adapter is built over the same list and set on the RecyclerView, so the
                // view rebinds every row from the start.
                adapter = new MenuAdapter(activity, cartItems, self, adapterCallback);
                tokenRecyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Null is ignored. The call goes through a static HomeActivity method, so it does not use the
     * activity field.
     */
    public void addGlobalCartItem(MenuItem menuItem) {
        if (menuItem != null) {
            HomeActivity.addGlobalCartItem(menuItem);
        }
    }

    /**
     * Null is ignored; this one calls the captured HomeActivity instance.
     */
    public void removeGlobalCartItem(MenuItem menuItem) {
        if (menuItem != null) {
            ((HomeActivity) activity).removeGlobalCartItem(menuItem);
        }
    }

    /**
     * Stores the line under id through a static HomeActivity method; sendOrderRequest calls this
     * for each returned cart line.
     */
    public void putCartLine(String id, CartLine product) {
        HomeActivity.putCartProduct(id, product);
    }

    public CartLine getCartLine(String id) {
        return ((HomeActivity) activity).getCartProduct(id);
    }

    /**
     * This wrapper and the ones after it only forward to the HomeActivity instance, giving the
     * adapter a path to the activity's cart through this fragment.
     */
    public void clearCartItems() {
        ((HomeActivity) activity).clearCartItems();
    }

    public void removeCartLine(String id) {
        ((HomeActivity) activity).removeCartProduct(id);
    }

    public void addToCart(MenuItem item) {
        ((HomeActivity) activity).addCartItem(item);
    }

    public void removeFromCart(MenuItem item) {
        ((HomeActivity) activity).removeCartItem(item);
    }

    public int getCartItemCount() {
        return ((HomeActivity) activity).getCartItemCount();
    }

    public List<MenuItem> getCartItems() {
        return ((HomeActivity) activity).getCartItems();
    }

    @Override
    public void onNotifyAdapter() {
        // Does nothing until an adapter exists. Otherwise it reloads the feed by calling onResume
        // directly, which also runs the superclass onResume.
        if (adapter != null) {
            LogHelper.error(TAG, "onNotifyAdapter");
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The feed is fetched again on every resume, so returning to the screen rebuilds both the
        // rows and the jump list.
        loadHomeFeed();
    }

    public void loadHomeFeed() {
        // Without a connection nothing is requested and the current rows stay as they are.
        if (!CommonUtils.checkInternet(activity, true, false)) {
            return;
        }
        // The GIF loader stays visible until a reply or a failure hides it.
        gifLayout.setVisibility(View.VISIBLE);
        // Requires a stored business, whose id selects the feed.
        ApiClient.createApi().getFeedApi(sessionManager.getBusiness().getId()).enqueue(new Callback<MenuResponse>() {
            @Override
            public void onResponse(Call<MenuResponse> call, Response<MenuResponse> response) {
                gifLayout.setVisibility(View.GONE);
                if (response != null && response.body() != null) {
                    MenuResponse menuResponse = response.body();
                    if (menuResponse != null) {
                        LogHelper.error(TAG, "menuItemIdMap - " + HomeActivity.cartProducts.size());
                        // With no stored cart products, the badge is reset by passing null.
                        if (HomeActivity.cartProducts.size() == 0) {
                            ((HomeActivity) activity).updateCartBadge(null);
                        }
                        // Status 1 rebuilds the rows. Status 0 hides the jump button and shows the
                        // server message. Any other status changes nothing apart from the loader
                        // and the badge.
                        if (menuResponse.getStatus() == 1) {
                            noDataText.setVisibility(View.GONE);
                            // Both lists are cleared before rebuilding, so a reload does not
                            // append to old rows or old jump targets.
                            cartItems.clear();
                            openOrderItems.clear();
                            // index tracks where the next section header will land. Example:
                            // sections with 3 and 2 items put headers at 0 and 5, since 0 + 1 + 3
                            // + 1 = 5, and a third header would start at 5 + 1 + 2 + 1 = 9.
                            int index = 0;
                            // An exception anywhere in this loop stops adding jump targets, and
                            // loading carries on with the targets added so far.
                            try {
                                // Each section with items takes its header, its items and a
                                // divider in the list; bindMenuSections leaves the others out
                                for (int i = 0; i < menuResponse.getData().getMenu().size(); i++) {
                                    if (menuResponse.getData().getMenu().get(i).getItems() == null || menuResponse.getData().getMenu().get(i).getItems().isEmpty()) continue;
                                    LogHelper.error(TAG, "CC - " + index);
                                    // The header position becomes the Option value as text, which
                                    // the popup later parses back into an item id.
                                    Option option = new Option(menuResponse.getData().getMenu().get(i).getSectionName(), String.valueOf(index), index);
                                    openOrderItems.add(option);
                                    index++;
                                    index = index + menuResponse.getData().getMenu().get(i).getItems().size() + 1;
                                }
                            } catch (Exception e) {
                            }
                            // bindMenuSections runs only after the rows were cleared above, so the
                            // adapter shows just this feed.
                            if (menuResponse.getData() != null && menuResponse.getData().getMenu().size() > 0) {
                                bindMenuSections(menuResponse.getData());
                                // The jump button appears only once a menu with sections has been
                                // bound.
                                menuCardView.setVisibility(View.VISIBLE);
                            } else {
                                noDataText.setVisibility(View.VISIBLE);
                                noDataText.setText("No Items Available!");
                            }
                        } else if (menuResponse.getStatus() == 0) {
                            menuCardView.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                            noDataText.setText(menuResponse.getMessage());
                        }
                    }
                } else {
                    // With no body, for example on a non-success HTTP status, only a toast is
                    // shown and the rows stay as they were.
                    CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<MenuResponse> call, Throwable t) {
                // A network failure hides both the loader and the jump button.
                gifLayout.setVisibility(View.GONE);
                menuCardView.setVisibility(View.GONE);
                CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * apiParam selects the operation ("add", "update" or "delete" from the callers here), and
     * serviceId is the order the change applies to. Needs a stored user and business, whose ids,
     * token and phone are sent with the change.
     */
    private void sendOrderRequest(String apiParam, final String addOnId, final String quantity, final String serviceId,
                                  String specialInstruction, final AcceptRejectListener acceptRejectListener) {
        // Without a connection it returns before showing the loader, and the listener is not
        // called.
        if (!CommonUtils.checkInternet(activity, true, false)) {
            return;
        }
        ((BaseActivity) activity).showLoader();
        ApiClient.createApi().getOrdersApi(apiParam, sessionManager.getUser().getContactMappingId(), sessionManager.getBusiness().getId(),
                sessionManager.getUser().getToken(), addOnId, quantity, sessionManager.getUser().getPhone(), serviceId, specialInstruction).enqueue(new Callback<CartDetailResponse>() {
            @Override
            public void onResponse(Call<CartDetailResponse> call, Response<CartDetailResponse> response) {
                ((BaseActivity) activity).hideProgressDialog();
                if (response != null && response.body() != null) {
                    CartDetailResponse cartDetailResponse = response.body();
                    if (cartDetailResponse != null) {
                        // Every returned cart line is stored under its item id. Every line except
                        // the one just changed (addOnId) is also added to the global cart as a
                        // MenuItem.
                        if (cartDetailResponse.getData() != null && cartDetailResponse.getData().getOrderItemDetails().size() > 0) {
                            ((HomeActivity) activity).setPendingSection(serviceId);
                            for (int i = 0; i < cartDetailResponse.getData().getOrderItemDetails().size(); i++) {
                                LogHelper.error(TAG, "key - " + cartDetailResponse.getData().getOrderItemDetails().get(i).getItemId());
                                LogHelper.error(TAG, "value - " + cartDetailResponse.getData().getOrderItemDetails().get(i).getQty());
                                // The stored line keeps the parent id and quantity exactly as the
                                // server returned them.
                                CartLine cartLine = new CartLine(cartDetailResponse.getData().getOrderItemDetails().get(i).getParentId(), cartDetailResponse.getData().getOrderItemDetails().get(i).getQty());
                                putCartLine(cartDetailResponse.getData().getOrderItemDetails().get(i).getItemId(), cartLine);
                                if (!cartDetailResponse.getData().getOrderItemDetails().get(i).getItemId().equals(addOnId)) {
                                    MenuItem menuItem = new MenuItem();
                                    menuItem.setItemName(cartDetailResponse.getData().getOrderItemDetails().get(i).getItemName());
                                    menuItem.setItemId(cartDetailResponse.getData().getOrderItemDetails().get(i).getItemId());
                                    // Quantity must be integer text; otherwise parseInt throws
                                    // inside this callback.
                                    menuItem.setQuantity(Integer.parseInt(cartDetailResponse.getData().getOrderItemDetails().get(i).getQty()));
                                    menuItem.setMrp(cartDetailResponse.getData().getOrderItemDetails().get(i).getItemPrice());
                                    // The single item price fills both the MRP and the selling
                                    // price.
                                    menuItem.setSellingPrice(cartDetailResponse.getData().getOrderItemDetails().get(i).getItemPrice());
                                    menuItem.setTax(cartDetailResponse.getData().getOrderItemDetails().get(i).getTaxes());
                                    addGlobalCartItem(menuItem);
                                }

                            }
                            // Refreshing the adapter lets the rows show the new cart lines; the
                            // badge after it reads the first order detail, so the reply must carry
                            // at least one.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            ((HomeActivity) activity).updateCartBadge(cartDetailResponse.getData().getOrderDetails().get(0));
                            // The listener is told only after the cart store, the adapter and the
                            // badge are updated.
                            acceptRejectListener.onAccept();
                        } else if (cartDetailResponse.getStatus() == 1) {
                            // Status 1 without cart lines still accepts and shows the server
                            // message; any other status rejects.
                            CommonUtils.showShortToast(activity, cartDetailResponse.getMessage());
                            acceptRejectListener.onAccept();
                        } else {
                            acceptRejectListener.onReject();
                        }
                    }
                } else {
                    // A missing body rejects the change before the generic toast is shown.
                    acceptRejectListener.onReject();
                    CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<CartDetailResponse> call, Throwable t) {
                ((BaseActivity) activity).hideProgressDialog();
                t.printStackTrace();
                // A network failure also rejects the change.
                acceptRejectListener.onReject();
                CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Finds the user's open order before the cart change is sent.
     */
    private void fetchOpenOrders(final String addOnId, final String quantity, final String serviceId, final String instruction, final AcceptRejectListener acceptRejectListener) {
        // Without a connection it returns before showing the loader, and the listener is not
        // called.
        if (!CommonUtils.checkInternet(activity, true, false)) {
            return;
        }
        ((BaseActivity) activity).showLoader();
        ApiClient.createApi().getOpenOrdersApi("open_order", sessionManager.getUser().getContactMappingId(), sessionManager.getBusiness().getId(),
                sessionManager.getUser().getToken(), sessionManager.getUser().getPhone(), "5").enqueue(new Callback<ServiceListResponse>() {
            @Override
            public void onResponse(Call<ServiceListResponse> call, Response<ServiceListResponse> response) {
                ((BaseActivity) activity).hideProgressDialog();
                if (response != null && response.body() != null) {
                    ServiceListResponse serviceListResponse = response.body();
                    if (serviceListResponse != null) {
                        if (serviceListResponse != null) {
                            if (serviceListResponse.getStatus() == 1) {
                                if (serviceListResponse.getServices().size() > 0) {
                                    // The last service in the returned list becomes the stored
                                    // open order id, so later submitOrder calls use it directly.
                                    sessionManager.setOpenOrderId(serviceListResponse.getServices().get(serviceListResponse.getServices().size() - 1).getId());
                                    // Quantity "0" deletes the line from that order; any other
                                    // quantity updates it.
                                    if (quantity.equals("0")) {
                                        sendOrderRequest("delete", addOnId, quantity, sessionManager.getOpenOrderId(), instruction, acceptRejectListener);
                                    } else {
                                        sendOrderRequest("update", addOnId, quantity, sessionManager.getOpenOrderId(), instruction, acceptRejectListener);
                                    }
                                } else {
                                    // With no open order, the line is added against the caller's
                                    // serviceId instead.
                                    sendOrderRequest("add", addOnId, quantity, serviceId, instruction, acceptRejectListener);
                                }
                            } else {
                                // A status other than 1 shows the server message and rejects the
                                // change.
                                acceptRejectListener.onReject();
                                CommonUtils.showShortToast(activity, serviceListResponse.getMessage());
                            }
                        } else {
                            CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
                        }
                    }
                } else {
                    acceptRejectListener.onReject();
                    CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<ServiceListResponse> call, Throwable t) {
                ((BaseActivity) activity).hideProgressDialog();
                t.printStackTrace();
                acceptRejectListener.onReject();
                CommonUtils.showShortToast(activity, activity.getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Routes a cart change. If an open order id is already stored, the change goes straight to it.
     * Otherwise the open orders are fetched first.
     */
    public void submitOrder(String addOnId, String quantity, String serviceId, String instruction, AcceptRejectListener acceptRejectListener) {
        LogHelper.error(TAG, "getOpenOrderId - " + sessionManager.getOpenOrderId());
        // A null or empty stored id routes the change through fetchOpenOrders, which stores an id
        // when an open order exists.
        if (sessionManager.getOpenOrderId() != null && !sessionManager.getOpenOrderId().isEmpty()) {
            // quantity must not be null, since equals is called on it; "0" means delete.
            if (quantity.equals("0")) {
                sendOrderRequest("delete", addOnId, quantity, sessionManager.getOpenOrderId(), instruction, acceptRejectListener);
            } else {
                sendOrderRequest("update", addOnId, quantity, sessionManager.getOpenOrderId(), instruction, acceptRejectListener);
            }
        } else {
            fetchOpenOrders(addOnId, quantity, serviceId, instruction, acceptRejectListener);
        }
    }
}
