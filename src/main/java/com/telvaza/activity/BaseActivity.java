/*
 * Gives every screen a shared shell. onCreate sets a base layout holding a FrameLayout container,
 * styles the support action bar, and keeps it in a field that the title, back-button and elevation
 * helpers use. Fonts are applied by wrapping the base context before the activity is attached. One
 * progressDialog field holds the loading dialog: showProgressDialog creates it, and
 * hideProgressDialog or dismissProgressDialog closes it and clears the field.
 */
package com.telvaza.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.telvaza.helper.CommonUtils;
import com.telvaza.helper.ProgressHelper;
import com.uengage.telvaza.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Stays null when getSupportActionBar returns null, and then every action bar helper below
     * does nothing.
     */
    private ActionBar actionbar;
    protected FrameLayout container;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);
        initActionBar();
        container = (FrameLayout) findViewById(R.id.food_container);

    }

    private void initActionBar() {
        // Any exception is swallowed. A null action bar makes setElevation throw here, so the
        // screen still opens, just without the styling.
        try {
            actionbar = getSupportActionBar();
            actionbar.setElevation(0.0f);
            actionbar.setDisplayShowHomeEnabled(true);

            actionbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.White)));
        } catch (Exception e) {
        }
    }

    public void hideActionBar() {
        if (actionbar != null) {
            actionbar.hide();
        }
    }

    public void setActionBarTitle(String label) {
        if (actionbar != null) {
            actionbar.setDisplayShowTitleEnabled(true);
            actionbar.setTitle(label);
        }
    }

    public void showBackButton(boolean visible) {
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(visible);
            actionbar.setHomeButtonEnabled(visible);
        }

    }

    public void setActionBarElevation(int elevation) {
        if (actionbar != null) {
            // Callers pass the raw value, and CommonUtils.dipToPx converts it into the float that
            // setElevation takes.
            actionbar.setElevation(CommonUtils.dipToPx(this, elevation));
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy can only style text in views that are inflated through this wrapped context,
        // so the wrap must happen here before any layout is set.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    public void showProgressDialog(boolean isCanCelable) {
        // Returning early keeps a second call from stacking another dialog and losing the
        // reference to the one already on screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        // isCanCelable decides whether the user can close the dialog; showLoader always passes
        // false.
        progressDialog = ProgressHelper.showProgressDialog(this,getString(R.string.please_wait), isCanCelable);
    }

    public void showLoader() {
        showProgressDialog(false);
    }

    // Only dismisses the dialog while its owning activity is still alive.
    public void hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                // The dialog's context is cast to ContextWrapper to reach the activity behind it.
                // Dismissing after that activity is finishing or destroyed could touch a window
                // that is gone.
                Context context = ((ContextWrapper) progressDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    // isDestroyed only exists from API 17, so older devices check isFinishing
                    // alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                            dismissProgressDialog();
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            dismissProgressDialog();
                        }
                    }

                } else {
                    dismissProgressDialog();
                }
            }
            // Cleared even when the dismiss was skipped, so the next showProgressDialog builds a
            // fresh dialog.
            progressDialog = null;
        }
    }

    public void dismissProgressDialog() {
        try {
            // Errors from dismiss are ignored, and finally clears the field whether or not dismiss
            // succeeded.
            progressDialog.dismiss();
        } catch (Exception e) {

        } finally {
            progressDialog = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow turns into a back press, and super still receives the item afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
