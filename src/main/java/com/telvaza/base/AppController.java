/*
 * Application subclass that sets up process-wide state when the app starts. In onCreate it
 * registers Crashlytics with Fabric, switches LogHelper off, stores itself in the static instance
 * field and keeps the application context. It then sets roboto_regular as Calligraphy's default
 * font for text views that the font attribute does not override. Last, it passes the Android
 * device id to LogHelper's error log.
 */
package com.telvaza.base;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.telvaza.helper.CommonUtils;
import com.telvaza.helper.log.LogHelper;
import com.uengage.telvaza.R;

import io.fabric.sdk.android.Fabric;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class AppController extends Application {
    private static AppController instance;
    private Context appContext;


    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        LogHelper.setEnabled(false);
        instance = this;
        appContext = getApplicationContext();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/roboto_regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        LogHelper.error("AppController", "device id - " + CommonUtils.getAndroidId(this));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext so that secondary dex files are loaded before
        // onCreate or any other application code runs.
        MultiDex.install(this);
    }

}
