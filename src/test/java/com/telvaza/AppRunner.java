/*
 * Runs the app under Robolectric against a local ApiServer, read from the api.data file and bound
 * to the api.port port, with AppConfig and ApiClient pointed at it before any activity is built.
 * From SplashActivity it follows each screen's first started intent, building that activity with
 * the intent and letting the looper and HTTP calls settle. It then prints the texts collect finds,
 * and stops once a screen starts none.
 */
package com.telvaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvaza.activity.SplashActivity;
import com.telvaza.base.AppConfig;
import com.telvaza.helper.retrofit.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.server.ApiServer;

/**
 * The start command (see README): starts the API server stand-in, then the app from its launcher,
 * SplashActivity, and prints each screen it reaches with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        ApiServer server = new ApiServer(System.getProperty("api.data", "stubs/server-data.json"));
        String base = "http://127.0.0.1:" + server.start(Integer.parseInt(System.getProperty("api.port", "8099"))) + "/";
        System.out.println("API server on " + base);
        AppConfig.baseUrl = base;
        AppConfig.imageBaseUrl = base + "images/";
        ApiClient.baseUrl = base;
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.uengage.telvaza.com.squareup.picasso");

        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(screen).getNextStartedActivity();
        while (next != null) {
            Activity started = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // About one second of wall time: each idle runs the main tasks due now, and the sleep
            // lets HTTP calls on other threads finish and post their callbacks.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            print(started);
            next = shadowOf(started).getNextStartedActivity();
        }
        server.stop();
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not shown, itself or through an ancestor, is skipped together with all
        // its children.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) texts.append("\n  ").append(text);
            else if (hint != null) texts.append("\n  [").append(hint).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
