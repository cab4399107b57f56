package com.telvaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telvaza.base.AppConfig;
import com.telvaza.helper.retrofit.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.server.ApiServer;

/**
 * Starts the API server stand-in on a free loopback port and points the app's settings at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // As on a device: Retrofit then delivers its callbacks on the main looper.
        System.setProperty("java.vm.name", "Dalvik");
        server = new ApiServer("stubs/server-data.json");
        String base = "http://127.0.0.1:" + server.start(0) + "/";
        AppConfig.baseUrl = base;
        AppConfig.imageBaseUrl = base + "images/";
        ApiClient.baseUrl = base;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, letting HTTP calls finish, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static boolean toastIs(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean shown(View view) {
        return view != null && view.isShown();
    }
}
