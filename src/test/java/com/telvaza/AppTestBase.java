package com.telvaza;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.telvaza.activity.HomeActivity;
import com.telvaza.activity.OnBoardActivity;
import com.telvaza.fragment.HomeFragment;
import com.telvaza.helper.UserPreferences;
import com.uengage.telvaza.R;

import com.telvaza.base.AppConfig;
import com.telvaza.helper.retrofit.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.ApiServer;

/**
 * Starts the API server stand-in on a free loopback port and points the app's settings at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String REGISTERED = "9876543210";
    protected ApiServer server;
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private PrintStream realOut;

    @Before
    public void startServer() throws Exception {
        // As on a device: Retrofit then delivers its callbacks on the main looper.
        System.setProperty("java.vm.name", "Dalvik");
        // the user grants what the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        // As the device does for the providers in the manifest: Picasso.get() takes its context here.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.uengage.telvaza.com.squareup.picasso");
        // a fresh process: the app's static cart starts empty
        com.telvaza.activity.HomeActivity.clearCartProducts();
        com.telvaza.activity.HomeActivity.clearGlobalCartItems();
        realOut = System.out;
        System.setOut(new PrintStream(console, true));
        server = new ApiServer("stubs/server-data.json");
        String base = "http://127.0.0.1:" + server.start(0) + "/";
        AppConfig.baseUrl = base;
        AppConfig.imageBaseUrl = base + "images/";
        ApiClient.baseUrl = base;
    }

    @After
    public void stopServer() {
        server.stop();
        System.setOut(realOut);
    }

    /** The last OTP the server printed for the number, standing for the SMS gateway. */
    protected String issuedOtp(String phone) {
        Matcher m = Pattern.compile("OTP for " + phone + ": (\\d{6})").matcher(console.toString());
        String otp = null;
        while (m.find()) otp = m.group(1);
        return otp;
    }

    /** Logs the registered user in through the onboarding screens, as a user does. */
    protected void logIn() {
        OnBoardActivity onBoard = Robolectric.buildActivity(OnBoardActivity.class).setup().get();
        ((EditText) onBoard.findViewById(R.id.login_edt)).setText(REGISTERED);
        onBoard.findViewById(R.id.login_txt).performClick();
        waitFor(() -> onBoard.findViewById(R.id.otp_edt) != null);
        ((EditText) onBoard.findViewById(R.id.otp_edt)).setText(issuedOtp(REGISTERED));
        onBoard.findViewById(R.id.otp_verify_txt).performClick();
        // the main screen the login opened; the tests open it themselves
        waitForStart(HomeActivity.class);
    }

    /** Waits until the app starts the screen (other screens it starts meanwhile are passed over). */
    protected static Intent waitForStart(Class<?> screen) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the main looper, letting HTTP calls finish, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // 20 ms of the app's clock too, so that posted frames (layout) run
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected HomeActivity home;
    protected ActivityController<HomeActivity> homeScreen;

    /** Opens the main screen and waits for the menu tab of the nearest store. */
    protected HomeActivity openHome() {
        homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeScreen.get();
        waitFor(() -> tab() instanceof HomeFragment && list(R.id.token_recycler).getAdapter().getItemCount() > 0);
        return home;
    }

    /**
     * The main screen's tab loads again on resume; the user leaves before the slow server answers,
     * and the network drops.
     */
    protected void leaveWhileTheTabReloadsAndDropTheNetwork() {
        synchronized (server) {
            homeScreen.pause().resume();
            homeScreen.pause().stop().destroy();
            ((okhttp3.OkHttpClient) ApiClient.retrofit.callFactory()).dispatcher().cancelAll();
        }
    }

    /** The fragment of the main screen's current tab. */
    protected Fragment tab() {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_frame);
    }

    protected RecyclerView list(int id) {
        return (RecyclerView) tab().getView().findViewById(id);
    }

    protected View row(int listId, int position) {
        return row(list(listId), position);
    }

    /** The main screen's cart bar, under the tabs. */
    protected View bar() {
        return home.findViewById(R.id.bottom_panel);
    }

    /** Adds the menu row's item to the open order, as a tap on its Add does. */
    protected void addFromMenu(int position) {
        String before = text(bar(), R.id.cart_item_count_txt);
        row(R.id.token_recycler, position).findViewById(R.id.menu_add_txt).performClick();
        waitFor(() -> !before.equals(text(bar(), R.id.cart_item_count_txt)));
    }

    /** Opens a tab of the main screen and waits for its fragment. */
    protected void openTab(int position, Class<? extends Fragment> fragment) {
        ((AHBottomNavigation) home.findViewById(R.id.bottom_navigation)).setCurrentItem(position);
        waitFor(() -> fragment.isInstance(tab()));
    }

    /** The row a list shows at the position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of a view in a list's row, or null while the row or view is not there. */
    protected static String shownText(RecyclerView list, int position, int viewId) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.scrollToPosition(position);
            return null;
        }
        return holder.itemView.findViewById(viewId) == null ? null : text(holder.itemView, viewId);
    }

    protected static boolean toastIs(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static boolean shown(View view) {
        return view != null && view.isShown();
    }
}
