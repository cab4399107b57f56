/*
 * Shows the splash layout for SPLASH_DELAY milliseconds (2000), then opens the home screen if
 * UserPreferences reports a login, or the onboarding screen otherwise.
 */
package com.telvaza.activity;

import android.os.Bundle;
import android.os.Handler;

import com.telvaza.helper.Navigator;
import com.telvaza.helper.UserPreferences;
import com.uengage.telvaza.R;

public class SplashActivity extends BaseActivity {

    private static int SPLASH_DELAY = 2000;
    private UserPreferences sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        sessionManager = new UserPreferences(this);

        // A Handler built on the main thread posts the runnable back to that thread, so navigation
        // runs on the UI thread after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (sessionManager.isLoggedIn()){

                    Navigator.openHomeActivity(SplashActivity.this,true);
                }else {

                    Navigator.openOnBoardActivity(SplashActivity.this,false);
                }

            }
        }, SPLASH_DELAY);
    }


}
