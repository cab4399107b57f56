/*
 * Runs the main screen: a three-tab bottom navigation swaps Menu, Cart and Profile fragments into
 * one frame, a top bar shows the current store, and a cart bar shows the quantity and amount. On
 * creation it uses a saved address if there is one. Otherwise it asks for location permission,
 * takes one location fix and saves it. Either way it requests nearby stores, saves the list, makes
 * the first store the business and selects the Menu tab. Cart contents live in two static
 * collections shared across instances and one instance list, each changed through the public add,
 * remove and clear methods. The currentTab field, set by the tab listener, decides what
 * updateCartBadge does with the cart bar and the Cart tab badge.
 */
package com.telvaza.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.telvaza.adapter.StoreListAdapter;
import com.telvaza.base.AppConfig;
import com.telvaza.callback.Executable;
import com.telvaza.fragment.CartFragment;
import com.telvaza.fragment.HomeFragment;
import com.telvaza.fragment.ProfileFragment;
import com.telvaza.helper.CommonUtils;
import com.telvaza.helper.UserPreferences;
import com.telvaza.helper.log.LogHelper;
import com.telvaza.helper.retrofit.ApiClient;
import com.telvaza.model.CartLine;
import com.telvaza.model.MenuItem;
import com.telvaza.model.Outlet;
import com.telvaza.model.cart.CartSummary;
import com.squareup.picasso.Picasso;
import com.uengage.telvaza.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lal.adhish.gifprogressbar.GifView;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Location fixes arrive through onLocationUpdated, and execute is the Executable callback that
 * resets the screen to the saved business.
 */
public class HomeActivity extends BaseActivity implements Executable, OnLocationUpdatedListener {
    private static final String TAG = "HomeActivity";
    private AHBottomNavigation bottomNavigation;
    private Fragment currentFragment;
    private CircleImageView logoImage;
    private RelativeLayout topBarLayout;
    private LinearLayout cartLayout, noDataLayout;
    private TextView retryText, noDataOpenText, cartItemCountText, cartPriceText, businessNameText, locationText;
    /**
     * Both retry tags are final and set from literals, so they are constant expressions and can
     * serve as case labels in the retry switch; without final that switch would not compile.
     */
    private final String storeRetryTag = "store_retry";
    private final String sectionRetryTag = "section_retry";
    private String retryAction = storeRetryTag;
    private String pendingSection = "";
    /**
     * Last cart summary shown on the Menu tab; set to null whenever updateCartBadge hides the cart
     * bar there.
     */
    private CartSummary orderDetails = null;
    private GifView progressGif;
    private LinearLayout progressLayout;
    /**
     * Index of the selected tab: 0 Menu, 1 Cart, 2 Profile, matching the order items are added in
     * setupBottomNavigation.
     */
    private int currentTab = 0;
    /**
     * Replaced with the list saved in preferences each time the store picker opens.
     */
    private ArrayList<Outlet> nearbyStores = new ArrayList<>();
    private UserPreferences sessionManager;
    private SmartLocation locationProvider;
    private LocationGooglePlayServicesProvider locationListener;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private MaterialDialog storePickerDialog;
    private MaterialDialog.Builder storePickerBuilder;
    /**
     * Static, so every instance shares this map while the process lives; it is keyed by base id.
     */
    public static Map<String, CartLine> cartProducts = new HashMap<>();
    private List<MenuItem> cartItems = new ArrayList<>();
    public static ArrayList<MenuItem> globalCartItems = new ArrayList<>();
    /**
     * True for two seconds after a first back press; a second press inside that window closes the
     * screen.
     */
    private boolean backPressedOnce = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initLocationViews and initViews look up their views.
        setContentView(R.layout.activity_home);
        Bundle data = getIntent().getExtras();
        initLocationViews();

        initViews();

        sessionManager = new UserPreferences(HomeActivity.this);

        fragmentManager = getSupportFragmentManager();
        // Every showFragment call adds a back stack entry, so each tab switch fires this listener;
        // it keeps currentFragment pointing at whatever occupies home_frame, which
        // onActivityResult then forwards results to.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                LogHelper.error(TAG, "BackStackChanged");
                currentFragment = fragmentManager.findFragmentById(R.id.home_frame);
                if (currentFragment != null) {
                    LogHelper.error(TAG, "current_fragment - " + currentFragment);
                }
            }
        });

        // No fragment is shown yet; the first one appears when loadNearbyStores selects tab 0
        // after stores arrive.
        setupBottomNavigation();

        // The last-address flag is set in onLocationUpdated, so after one successful fix, later
        // launches skip both the permission request and the location lookup.
        if (sessionManager.isLastAddress()) {
            loadNearbyStores(sessionManager.getAddress().getLatitude(), sessionManager.getAddress().getLongitude());
        } else {
            checkLocationPermission();
        }

        sessionManager.setOpenOrderId("");

    }

    private void setupBottomNavigation() {

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/roboto_regular.ttf");

        bottomNavigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation);

        // Create items
        AHBottomNavigationItem homeItem = new AHBottomNavigationItem("Menu", R.mipmap.ic_restaurant, R.color.colorPrimary);
        // Items are added in this order, which fixes their positions at 0, 1 and 2; the switch
        // below and every setNotification call with index 1, which targets Cart, depend on it.
        AHBottomNavigationItem cartItem = new AHBottomNavigationItem("Cart", R.mipmap.ic_shopping_cart, R.color.colorPrimary);
        AHBottomNavigationItem profileItem = new AHBottomNavigationItem("Profile", R.mipmap.ic_person_tab, R.color.colorPrimary);

        // Add items
        bottomNavigation.addItem(homeItem);
        bottomNavigation.addItem(cartItem);
        bottomNavigation.addItem(profileItem);

        bottomNavigation.setAccentColor(getResources().getColor(R.color.colorPrimary));
        bottomNavigation.setInactiveColor(getResources().getColor(R.color.tab_text));

        // Title text is 15sp on the active tab and 12sp on inactive ones.
        bottomNavigation.setTitleTextSizeInSp(15f, 12f);
        bottomNavigation.setTitleTypeface(tf);

        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // A new fragment instance is created on every selection, even when the tab was
                // already selected.
                switch (position) {
                    case 0:
                        currentTab = 0;
                        topBarLayout.setVisibility(View.VISIBLE);
                        LogHelper.error(TAG, "wasSelected - " + wasSelected);
                        showFragment(new HomeFragment(), null);
                        // Passing the stored summary makes the cart bar reappear with the last
                        // known totals when returning to Menu.
                        updateCartBadge(orderDetails);
                        break;
                    case 1:
                        currentTab = 1;
                        topBarLayout.setVisibility(View.GONE);
                        showFragment(new CartFragment(), null);
                        // With currentTab set to 1 and a null argument, updateCartBadge falls into
                        // its last branch, hiding the cart bar and clearing the Cart badge.
                        updateCartBadge(null);
                        break;
                    case 2:
                        currentTab = 2;
                        topBarLayout.setVisibility(View.GONE);
                        showFragment(new ProfileFragment(), null);
                        updateCartBadge(null);
                        break;
                    default:
                }

                // Returning true lets the navigation mark the tapped tab as selected.
                return true;
            }
        });
    }

    private void initLocationViews() {
        hideActionBar();
        businessNameText = (TextView) findViewById(R.id.business_name_txt);
        locationText = (TextView) findViewById(R.id.location_txt);
        locationText.setSelected(true);
    }

    private void initViews() {
        logoImage = (CircleImageView) findViewById(R.id.logo_img);
        topBarLayout = (RelativeLayout) findViewById(R.id.topbar_ll);
        cartLayout = (LinearLayout) findViewById(R.id.cart_ll);
        cartItemCountText = (TextView) findViewById(R.id.cart_item_count_txt);
        cartPriceText = (TextView) findViewById(R.id.cart_price_txt);

        progressGif = (GifView) findViewById(R.id.gif_progressbar);
        progressLayout = (LinearLayout) findViewById(R.id.gif_ll);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_ll);

        retryText = (TextView) findViewById(R.id.retry_txt);
        noDataOpenText = (TextView) findViewById(R.id.no_data_open);

        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // retryAction is reset to the store tag by loadNearbyStores, so a retry after a
                // failed store request restarts location tracking instead of reusing the saved
                // address.
                switch (retryAction) {
                    case storeRetryTag:
                        startLocationTracking();
                        break;
                    case sectionRetryTag:
                        break;
                }
            }
        });

        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting position 1 runs the tab listener, which shows the cart fragment.
                bottomNavigation.setCurrentItem(1);
            }
        });

        topBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStorePicker();
            }
        });

        progressGif.setImageResource(R.drawable.giphy_pz);
    }

    private void showStorePicker() {
        // The list is the one saved by the last successful loadNearbyStores; null means nothing
        // was saved, and only a toast is shown.
        nearbyStores = sessionManager.getStoreList();
        if (nearbyStores != null) {
            final StoreListAdapter adapter = new StoreListAdapter(HomeActivity.this, nearbyStores, false, storePickerDialog);

            storePickerBuilder = new MaterialDialog.Builder(this);
            storePickerBuilder.title("Stores near you")
                    .titleColor(Color.GRAY)
                    .positiveText("REFRESH")
                    .negativeText("USE CURRENT LOCATION")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // REFRESH only reselects tab 0, which rebuilds the Menu fragment; it
                            // does not request stores again.
                            bottomNavigation.setCurrentItem(0);
                            LogHelper.error(TAG, "onPositive");
                        }

                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // This goes through permission, a new fix and loadNearbyStores, which
                            // overwrites the saved store list and business.
                            checkLocationPermission();
                        }
                    })
                    .listSelector(R.drawable.list_selector)
                    .cancelable(true);

            // adapter = the custom list adapter
            storePickerBuilder.adapter(adapter, null);
            // This callback only logs the selection.
            storePickerBuilder.itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View v, int position, CharSequence text) {
                    LogHelper.error(TAG, "item selected");
                }
            });

            // The built dialog is kept in a field so execute can dismiss it.
            storePickerDialog = storePickerBuilder.build();
            storePickerDialog.show();
        } else {
            Toast.makeText(HomeActivity.this, "Something went wrong. Try Again", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * bundle may be null. Every call adds a back stack entry. A reply may call this while the
     * screen is in the background, so the change is kept even after the state was saved.
     */
    public void showFragment(Fragment fragment, Bundle bundle) {
        if (bundle != null)
            fragment.setArguments(bundle);

        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.home_frame, fragment);
        // A freshly created fragment has no tag yet, so back stack entries are added without a
        // name.
        fragmentTransaction.addToBackStack(fragment.getTag());
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {

        // The second press finishes the activity directly; back presses never pop the fragment
        // back stack because super is not called.
        if (backPressedOnce) {
            finish();
            return;
        }

        backPressedOnce = true;
        Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();

        // After 2000 ms the flag resets, so two presses more than two seconds apart each just show
        // the toast again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // currentFragment is null until the first fragment transaction is committed, so results
        // before that go to no fragment.
        if (currentFragment != null)
            currentFragment.onActivityResult(requestCode, resultCode, data);

        LogHelper.error(TAG, "onActivityResult");
        LogHelper.error(TAG, "requestCode - " + requestCode);
        LogHelper.error(TAG, "resultCode - " + resultCode);
        LogHelper.error(TAG, "data - " + data);
        // For request code 20001, an OK result is handed to the Play Services provider so it can
        // continue, and a cancel starts the one-fix request again.
        if (requestCode == 20001 && resultCode == Activity.RESULT_OK && locationListener != null) {
            locationListener.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 20001 && resultCode == Activity.RESULT_CANCELED) {
            requestLocationUpdates();
        }
    }


    /**
     * Requests both location permissions. A denial shows a toast and asks again at once, unless
     * the user chose not to be asked again; a rationale always continues, and errors are ignored.
     */
    private void checkLocationPermission() {

        LogHelper.error("Dexter", "checkLocationPermission");

        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            // Only when both permissions are granted does the lookup start.
                            beginLocationLookup();
                        } else {
                            CommonUtils.showLongToast(HomeActivity.this, "Location is required to fetch the nearest stores");
                            if (!report.isAnyPermissionPermanentlyDenied())
                                checkLocationPermission();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                    }
                })
                .check();
    }


    private void beginLocationLookup() {
        // The progress view shown here is hidden only in the store request's callbacks.
        progressLayout.setVisibility(View.VISIBLE);
        startLocationTracking();
    }

    private void startLocationTracking() {
        // Each call builds a new provider and SmartLocation instance, so a retry discards the
        // previous ones; the provider is told to check the device location settings.
        locationListener = new LocationGooglePlayServicesProvider();
        locationListener.setCheckLocationSettings(true);
        locationProvider = new SmartLocation.Builder(this)
                .logging(true)
                .build();

        requestLocationUpdates();
    }

    private void requestLocationUpdates() {
        // Null until startLocationTracking has run, so there is nothing to restart before that.
        // One fix is taken, so a later fix does not look up the stores again.
        if (locationProvider != null) {
            locationProvider.location(locationListener)
                    .oneFix()
                    .start(this);
        }
    }

    @Override
    public void execute() {
        // Reselecting tab 0 rebuilds the Menu fragment, and the header is read from the business
        // saved in preferences.
        bottomNavigation.setCurrentItem(0);
        updateStoreHeader(sessionManager.getBusiness());
        if (storePickerDialog != null) {
            storePickerDialog.dismiss();
        }
    }

    /**
     * Recreates the map if it is null; a second put with the same key replaces the earlier line.
     */
    public static void putCartProduct(String baseId, CartLine orderLine) {
        if (cartProducts == null) {
            cartProducts = new HashMap<>();
        }

        cartProducts.put(baseId, orderLine);
    }

    /**
     * The quantity is compared as a string: a line whose quantity is exactly "0" is removed, and
     * any other value keeps the line under its key. An unknown key changes nothing.
     */
    public void removeCartProduct(String baseId) {
        if (cartProducts != null) {
            CartLine cartLine = cartProducts.get(baseId);
            if (cartLine != null) {
                LogHelper.error(TAG, "remove from map - " + cartLine.getQuantity());
                if (cartLine.getQuantity().equals("0")) {
                    LogHelper.error(TAG, "Map if");
                    cartProducts.remove(baseId);
                } else {
                    LogHelper.error(TAG, "Map else");
                    cartLine.setQuantity(cartLine.getQuantity());
                    cartProducts.put(baseId, cartLine);
                }
            }
        }
    }

    /**
     * Null when no line is stored under the key.
     */
    public CartLine getCartProduct(String baseId) {
        if (cartProducts != null) {
            return cartProducts.get(baseId);
        }
        return null;
    }

    /**
     * Clears the same map instance, so code holding a reference to it sees it empty.
     */
    public static void clearCartProducts() {
        if (cartProducts != null) {
            cartProducts.clear();
        }
    }

    /**
     * Counts distinct items as matched by equals, not the sum of their quantities.
     */
    public int getCartItemCount() {
        if (cartItems != null) {
            return cartItems.size();
        }
        return 0;
    }

    /**
     * Returns the live list, so changes made by the caller change the cart.
     */
    public List<MenuItem> getCartItems() {
        if (cartItems != null) {
            return cartItems;
        }
        return null;
    }

    public void clearCartItems() {
        if (cartItems != null) {
            cartItems.clear();
        }
    }

    public void addCartItem(MenuItem menuItem) {
        if (menuItem != null) {
            // Matching uses MenuItem.equals. An equal item replaces the stored one in place, so
            // list order is kept. Null is ignored.
            if (cartItems.contains(menuItem)) {
                int pos = cartItems.indexOf(menuItem);
                cartItems.set(pos, menuItem);
            } else {
                cartItems.add(menuItem);
            }
        }
    }

    /**
     * The quantity checked is that of the stored element, not the argument. If the stored item has
     * quantity 0 it is removed; otherwise the argument replaces it. For example, if the stored
     * quantity is 2 and the argument's is 0, the argument is stored, and only a second call
     * removes it.
     */
    public void removeCartItem(MenuItem menuItem) {
        if (menuItem != null) {
            if (cartItems.contains(menuItem)) {
                int pos = cartItems.indexOf(menuItem);
                if (cartItems.get(pos).getQuantity() == 0) {
                    cartItems.remove(menuItem);
                } else {
                    cartItems.set(pos, menuItem);
                }
            } else {
                cartItems.remove(menuItem);
            }
        }
    }

    /**
     * Same rules as addCartItem, but on the static list shared by every instance.
     */
    public static void addGlobalCartItem(MenuItem menuItem) {
        if (menuItem != null) {
            if (globalCartItems.contains(menuItem)) {
                int pos = globalCartItems.indexOf(menuItem);
                globalCartItems.set(pos, menuItem);
            } else {
                globalCartItems.add(menuItem);
            }
        }
    }

    /**
     * Same rules as removeCartItem: the stored element's quantity decides between removing and
     * replacing.
     */
    public void removeGlobalCartItem(MenuItem menuItem) {
        if (menuItem != null) {
            if (globalCartItems.contains(menuItem)) {
                int pos = globalCartItems.indexOf(menuItem);
                if (globalCartItems.get(pos).getQuantity() == 0) {
                    globalCartItems.remove(menuItem);
                } else {
                    globalCartItems.set(pos, menuItem);
                }
            } else {
                globalCartItems.remove(menuItem);
            }
        }
    }

    public static void clearGlobalCartItems() {
        if (globalCartItems != null) {
            globalCartItems.clear();
        }
    }

    /**
     * Only stores the summary; the views change at the next updateCartBadge call on the Menu tab,
     * for example when tab 0 is selected.
     */
    public void setOrderDetails(CartSummary orderDetails) {
        this.orderDetails = orderDetails;
    }

    public void setPendingSection(String pendingSection) {
        this.pendingSection = pendingSection;
    }

    /**
     * On the Menu tab, a non-null summary is stored and shown when its total quantity is above
     * zero; a quantity of zero or less clears it. For example, quantity "3" and amount "450" show
     * 3, the rupee sign with 450, and badge "3" on Cart. The total quantity must be an integer
     * string, or Integer.parseInt throws. On the Cart tab a non-null summary is only stored; every
     * other case hides the bar.
     */
    public void updateCartBadge(CartSummary orderDetailsModel) {

        LogHelper.error(TAG, "currentItem - " + currentTab);
        LogHelper.error(TAG, "orderDetailsModel - " + orderDetailsModel);
        if (currentTab == 0) {
            if (orderDetailsModel != null) {
                orderDetails = orderDetailsModel;
                if (Integer.parseInt(orderDetailsModel.getTotalQty()) > 0) {
                    cartLayout.setVisibility(View.VISIBLE);
                    cartItemCountText.setText(orderDetailsModel.getTotalQty());
                    cartPriceText.setText(getString(R.string.rupee_symbol) + orderDetailsModel.getTotalAmt());
                    if (bottomNavigation != null) {
                        bottomNavigation.setNotification(orderDetailsModel.getTotalQty(), 1);
                    }
                } else {
                    orderDetails = null;
                    cartLayout.setVisibility(View.GONE);
                    if (bottomNavigation != null) {
                        // An empty string clears the badge on the Cart tab at index 1.
                        bottomNavigation.setNotification("", 1);
                    }
                }
            } else if (cartProducts.size() > 0 && this.orderDetails != null) {
                if (Integer.parseInt(this.orderDetails.getTotalQty()) > 0) {
                    cartLayout.setVisibility(View.VISIBLE);
                    cartItemCountText.setText(this.orderDetails.getTotalQty());
                    if (bottomNavigation != null) {
                        bottomNavigation.setNotification(this.orderDetails.getTotalQty(), 1);
                    }
                    cartPriceText.setText(getString(R.string.rupee_symbol) + this.orderDetails.getTotalAmt());
                } else {
                    orderDetails = null;
                    cartLayout.setVisibility(View.GONE);
                    if (bottomNavigation != null) {
                        bottomNavigation.setNotification("", 1);
                    }
                }
            } else {
                orderDetails = null;
                cartLayout.setVisibility(View.GONE);
                if (bottomNavigation != null) {
                    bottomNavigation.setNotification("", 1);
                }
            }
        } else if (currentTab == 1 && orderDetailsModel != null) {
            // On the Cart tab the summary is kept for the return to Menu, but no view is changed.
            this.orderDetails = orderDetailsModel;
        } else {
            cartLayout.setVisibility(View.GONE);
            if (bottomNavigation != null) {
                bottomNavigation.setNotification("", 1);
            }
        }
    }

    @Override
    public void onLocationUpdated(Location location) {
        LogHelper.error(TAG, "onLocationUpdated");
        // Saving the coordinates and setting the last-address flag lets the next onCreate request
        // stores straight from this location.
        sessionManager.saveLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        sessionManager.setLastAddress(true);
        loadNearbyStores(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
    }


    public void loadNearbyStores(String latitude, String longitude) {
        // Any failure below leaves the retry button set to restart location tracking.
        retryAction = storeRetryTag;
        // When the connectivity check fails, no request is made and the progress view is not
        // shown.
        if (CommonUtils.checkInternet(HomeActivity.this, true, true)) {
            progressLayout.setVisibility(View.VISIBLE);
            ApiClient.createApi().getNearestStoreApi("5", latitude, longitude, "3", "1", "30")
                    .enqueue(new retrofit2.Callback<List<Outlet>>() {
                        @Override
                        public void onResponse(Call<List<Outlet>> call, Response<List<Outlet>> response) {
                            progressLayout.setVisibility(View.GONE);

                            // A missing response or a null body shows the error state and hides
                            // the navigation.
                            if (response != null && response.body() != null) {
                                noDataLayout.setVisibility(View.GONE);
                                List<Outlet> stores = response.body();

                                if (stores != null && stores.size() > 0) {
                                    ArrayList<Outlet> storeList = new ArrayList<>();
                                    storeList.addAll(stores);

                                    // The full list is saved for the store picker, and the first
                                    // store in the server's order becomes the business and fills
                                    // the header.
                                    sessionManager.saveStoreList(storeList);
                                    sessionManager.saveBusiness(storeList.get(0));
                                    updateStoreHeader(stores.get(0));

                                    // The navigation is shown again, since an earlier failure may
                                    // have hidden it, and selecting tab 0 shows the Menu fragment.
                                    bottomNavigation.setVisibility(View.VISIBLE);
                                    if (bottomNavigation != null) {
                                        bottomNavigation.setCurrentItem(0);
                                    }

                                } else {
                                    // An empty list hides the navigation and shows the no-stores
                                    // message.
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataOpenText.setText("No stores Found!");
                                    bottomNavigation.setVisibility(View.GONE);
                                }
                            } else {
                                bottomNavigation.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataOpenText.setText(getString(R.string.something_went_wrong));
                                CommonUtils.showShortToast(HomeActivity.this, getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onFailure(Call<List<Outlet>> call, Throwable t) {
                            progressLayout.setVisibility(View.GONE);
                            bottomNavigation.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataOpenText.setText(getString(R.string.something_went_wrong));
                            CommonUtils.showShortToast(HomeActivity.this, getString(R.string.something_went_wrong));
                        }
                    });
        }
    }

    /**
     * A null store leaves the header unchanged.
     */
    private void updateStoreHeader(Outlet store) {
        if (store != null) {
            businessNameText.setText(store.getName());
            locationText.setText(store.getAddress() + ", " + store.getLocality() + ", " + store.getCity());
            LogHelper.error(TAG, "image url - " + store.getLogo());
            // The logo is loaded only when a file name is present; its URL is imageBaseUrl
            // followed by "logos/" and the name, so "a.png" becomes the base plus "logos/a.png".
            if (store.getLogo() != null && !store.getLogo().isEmpty()) {
                Picasso.get()
                        .load(AppConfig.imageBaseUrl + "logos/" + store.getLogo())
                        .into(logoImage);

            }
        }
    }
}
