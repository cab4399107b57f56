/*
 * Hosts the onboarding flow in one frame, R.id.onboard_frame. On first creation it shows
 * LoginFragment with the launch intent's extras as arguments, and showFragment lets fragments push
 * the next step. Every replace goes onto the back stack, and a back stack listener records the
 * fragment now in the frame as currentFragment. Back presses pop until one entry is left and then
 * finish the activity, and activity results are passed on to currentFragment.
 */
package com.telvaza.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.telvaza.fragment.LoginFragment;
import com.telvaza.helper.UserPreferences;
import com.telvaza.helper.log.LogHelper;
import com.uengage.telvaza.R;

public class OnBoardActivity extends BaseActivity {

    Activity activity;
    Fragment currentFragment;

    private UserPreferences sessionManager;

    FragmentTransaction fragmentTransaction;
    FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_on_board);

        sessionManager = new UserPreferences(this);

        fragmentManager = getSupportFragmentManager();
        // Registered before the first showFragment, so the initial LoginFragment entry also sets
        // currentFragment.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                LogHelper.error("OnBoardActivity", "BackStackChanged");
                currentFragment = fragmentManager.findFragmentById(R.id.onboard_frame);
                if (currentFragment != null)
                {
                    LogHelper.error("OnBoardActivity", "current_fragment - " + currentFragment);
                }
            }
        });

        Bundle bundle = getIntent().getExtras();
        // a recreated activity keeps the fragments it restored
        if (savedInstanceState == null)
            showFragment(new LoginFragment(),bundle);
    }

    public void showFragment(Fragment fragment, Bundle bundle) {

        // With a null bundle, the fragment keeps whatever arguments it already had.
        if (bundle != null)
            fragment.setArguments(bundle);

        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.onboard_frame, fragment);
        // Every entry gets LoginFragment's name whatever the fragment is. popBackStack() here
        // ignores names and pops the top entry.
        fragmentTransaction.addToBackStack(LoginFragment.class.getSimpleName());
        // a reply may open the next fragment while the screen is in the background
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Using > 1 keeps the first entry. With 2 entries back pops to 1, and with 1 the activity
        // finishes instead of leaving an empty frame.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (currentFragment != null) {
            // Passes on every result, whatever its request code, to the fragment the listener last
            // saw in the frame.
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
