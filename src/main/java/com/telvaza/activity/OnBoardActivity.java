package com.telvaza.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.m;
import android.support.v4.app.s;

import com.telvaza.fragment.LoginFragment;
import com.telvaza.helper.UserPreferences;
import com.telvaza.helper.log.LogHelper;
import com.uengage.telvaza.R;

public class OnBoardActivity extends BaseActivity {

    Activity activity;
    Fragment currentFragment;

    private UserPreferences sessionManager;

    s fragmentTransaction;
    m fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_on_board);

        sessionManager = new UserPreferences(this);

        fragmentManager = f();
        fragmentManager.a(new m.b() {
            @Override
            public void a() {
                LogHelper.error("OnBoardActivity", "BackStackChanged");
                // currentFragment is refreshed from whatever sits in onboard_frame each time this
                // callback runs. It stays null until the first run.
                currentFragment = fragmentManager.a(R.id.onboard_frame);
                if (currentFragment != null)
                {
                    LogHelper.error("OnBoardActivity", "current_fragment - " + currentFragment);
                }
            }
        });

        Bundle bundle = getIntent().getExtras();
        showFragment(new LoginFragment(),bundle);
    }

    public void showFragment(Fragment fragment, Bundle bundle) {

        // Only a non-null bundle is passed on, so a launch intent without extras hands the
        // fragment nothing from here.
        if (bundle != null)
            fragment.g(bundle);

        fragmentTransaction = fragmentManager.a();
        fragmentTransaction.a(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.b(R.id.onboard_frame, fragment);
        fragmentTransaction.a(LoginFragment.class.getSimpleName());
        fragmentTransaction.c();
    }

    @Override
    public void onBackPressed() {
        if (fragmentManager.e() > 1) {
            fragmentManager.c();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results reach a fragment only after the callback above has set currentFragment. Before
        // that they stop here.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
