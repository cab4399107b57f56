/*
 * Hosts the saved-address screens in one frame, starting with the address list fragment. onCreate
 * reads is_selectable, sets the title through setupActionBar, and on a fresh start passes the
 * extras to the list fragment through showFragment. A back-stack listener tracks the fragment in
 * the frame as currentFragment and retitles the bar by fragment type. onActivityResult forwards
 * results to currentFragment, and back presses pop entries until one remains, then finish.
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

public class AddressActivity extends BaseActivity {

    private UserPreferences sessionManager;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * True picks the "Select Address" title and false picks "Saved Address". It keeps true only
     * when the activity starts with no extras.
     */
    private boolean isSelectable = true;


    private static final String TAG = AddressActivity.class.getSimpleName();

    private Fragment currentFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getBoolean returns false for a missing key, so extras without is_selectable
            // give the "Saved Address" title.
            isSelectable = extras.getBoolean("is_selectable");
        }

        setupActionBar();

        sessionManager = new UserPreferences(this);

        fragmentManager = getSupportFragmentManager();

        fragmentManager.addOnBackStackChangedListener
                (new FragmentManager.OnBackStackChangedListener() {
                    public void onBackStackChanged() {
                        LogHelper.error(TAG, "BackStackChanged");

                        // Reads whichever fragment now sits in the frame, so both pushes and pops
                        // retitle the bar. A list fragment gets the same title choice as
                        // setupActionBar.
                        currentFragment = fragmentManager.findFragmentById(R.id.address_frame);
                        if (currentFragment != null) {
                            LogHelper.error(TAG, "current_fragment - " + currentFragment);

                            if (currentFragment instanceof AddressListFragment) {
                                if (isSelectable) {
                                    setActionBarTitle("Select Address");
                                }else {
                                    setActionBarTitle("Saved Address");
                                }

                            }
                            else if (currentFragment instanceof AddAddressFragment) {
                                setActionBarTitle("Add new address");
                            }

                        }
                    }
                });

        // The extras, including is_selectable, become the list fragment's arguments. When extras
        // is null, no arguments are set. A recreated activity keeps the fragments it restored.
        if (savedInstanceState == null)
            showFragment(new AddressListFragment(), extras);
    }

    private void setupActionBar() {
        if (isSelectable) {
            setActionBarTitle("Select Address");
        }else {
            setActionBarTitle("Saved Address");
        }

        showBackButton(true);
        setActionBarElevation(1);
    }

    /**
     * Every call replaces the frame and records one back-stack entry, so the initial list counts
     * as the first entry. Arguments are set only for a non-null args.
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
        // For example, pushing the form over the list gives two entries, so back pops to the list.
        // At the list alone the count is 1 and the activity finishes.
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
