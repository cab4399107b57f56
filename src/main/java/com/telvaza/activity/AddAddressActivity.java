/*
 * Shows the address form in a single fragment frame. onCreate reads the optional "target" extra,
 * which setupActionBar uses to choose between an update title and an add title. On a fresh start
 * it hands all extras to a new form fragment through showFragment. A back-stack listener keeps
 * currentFragment pointing at the fragment in the frame, so onActivityResult can pass results to
 * it. Back presses pop only while more than one entry is stacked; otherwise the activity finishes.
 */
package com.telvaza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.telvaza.fragment.AddAddressFragment;
import com.telvaza.fragment.AddressListFragment;
import com.telvaza.helper.UserPreferences;
import com.telvaza.helper.log.LogHelper;
import com.uengage.telvaza.R;

public class AddAddressActivity extends BaseActivity {

    private UserPreferences sessionManager;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private static final String TAG = AddressActivity.class.getSimpleName();
    /**
     * Stays empty unless the extras carry a non-null "target", so setupActionBar can call equals
     * on it without a null check.
     */
    private String target = "";

    private Fragment currentFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            target = extras.getString("target");
            if (target == null) {
                target = "";
            }
        }

        // Runs after the extras are read because the title depends on target.
        setupActionBar();

        sessionManager = new UserPreferences(this);

        fragmentManager = getSupportFragmentManager();

        // currentFragment is assigned only here; it stays null until the first commit from
        // showFragment changes the back stack.
        fragmentManager.addOnBackStackChangedListener
                (new FragmentManager.OnBackStackChangedListener() {
                    public void onBackStackChanged() {
                        LogHelper.error(TAG, "BackStackChanged");

                        currentFragment = fragmentManager.findFragmentById(R.id.address_frame);
                        if (currentFragment != null) {
                            LogHelper.error(TAG, "current_fragment - " + currentFragment);
                        }
                    }
                });


        // All intent extras, including "target", become the fragment's arguments. A recreated
        // activity keeps the fragment it restored.
        if (savedInstanceState == null)
            showFragment(new AddAddressFragment(), extras);
    }

    private void setupActionBar() {
        if (target.equals("edit_address")) {
            setActionBarTitle("Update Address");
        }
        else {
            setActionBarTitle("Add New Address");
        }

        showBackButton(true);
        setActionBarElevation(1);
    }

    /**
     * Each call replaces the frame's content and adds one back-stack entry, which onBackPressed
     * counts. A null args leaves the fragment's arguments as they were.
     */
    public void showFragment(Fragment newFragment, Bundle args) {
        if (args != null) {
            newFragment.setArguments(args);
        }
        fragmentTransaction = fragmentManager.beginTransaction();

        // Define transition animation
        int enter = R.anim.enter_from_right;
        int exit = R.anim.exit_to_left;
        int popEnter = R.anim.enter_from_left;
        int popExit = R.anim.exit_to_right;
        fragmentTransaction.setCustomAnimations(enter, exit, popEnter, popExit);

        // Perform the fragment transaction and add the fragment to the stack
        fragmentTransaction.replace(R.id.address_frame, newFragment);
        fragmentTransaction.addToBackStack(AddressListFragment.class.getSimpleName());
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // With only the initial form entry the count is 1, so back finishes the activity instead
        // of popping to an empty frame.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        }
        else {
            finish();
        }
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
