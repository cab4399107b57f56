/*
 * Starts the app's screens from a calling activity, choosing between two exits. With isNewTask the
 * target starts in a fresh task that clears the back stack; otherwise the caller is finished after
 * starting it. Two screens are opened for a result with fixed request codes, and going to
 * onboarding first wipes the stored session. Extras for the cart and the address editor are copied
 * out of an optional bundle.
 */
package com.telvaza.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telvaza.activity.AddAddressActivity;
import com.telvaza.activity.AddressActivity;
import com.telvaza.activity.CartActivity;
import com.telvaza.activity.HomeActivity;
import com.telvaza.activity.MyOrdersActivity;
import com.telvaza.activity.OnBoardActivity;
import com.telvaza.activity.ProfileActivity;
import com.telvaza.activity.UpdateProfileActivity;
import com.telvaza.base.AppConfig;
import com.thefinestartist.finestwebview.FinestWebView;

public class Navigator {


    /**
     * Behaves the same as openHomeActivity; both start HomeActivity.
     */
    public static void openMainActivity(Activity activity, boolean isNewTask) {
        Intent intent = new Intent(activity, HomeActivity.class);
        if (isNewTask) {
            intent = clearTaskFlags(intent);
        }
        activity.startActivity(intent);
        // In the new-task case the cleared task already removes the caller, so finish() is only
        // called otherwise.
        if (!isNewTask)
            activity.finish();
    }

    public static void openHomeActivity(Activity activity, boolean isNewTask) {
        Intent intent = new Intent(activity, HomeActivity.class);
        if (isNewTask) {
            intent = clearTaskFlags(intent);
        }
        activity.startActivity(intent);
        if (!isNewTask)
            activity.finish();
    }

    public static void openOnBoardActivity(Activity activity, boolean isNewTask) {
        // The session is cleared before the screen starts, so the onboarding activity sees a
        // logged-out state.
        UserPreferences userPreferences = new UserPreferences(activity);
        userPreferences.clearSession();

        Intent intent = new Intent(activity, OnBoardActivity.class);
        if (isNewTask) {
            intent = clearTaskFlags(intent);
            activity.startActivity(intent);
        } else {
            activity.startActivity(intent);
            activity.finish();
        }
    }

    private static Intent clearTaskFlags(Intent intent) {
        // setFlags replaces any flags already on the intent rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static void openCartActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, CartActivity.class);
        if (bundle != null) {
            intent.putExtra("orderId", bundle.getString("orderId"));
            // A bundle without "isReadOnly" passes false; with no bundle at all, no extras are
            // set.
            intent.putExtra("isReadOnly", bundle.getBoolean("isReadOnly"));
        }
        activity.startActivity(intent);
    }

    public static void openAddressActivity(Activity activity, boolean selectable) {
        Intent intent = new Intent(activity, AddressActivity.class);
        intent.putExtra("is_selectable", selectable);
        // The result comes back to the caller's onActivityResult with request code 202.
        activity.startActivityForResult(intent, 202);
    }

    public static void openMyOrdersActivity(Activity activity) {
        Intent intent = new Intent(activity, MyOrdersActivity.class);
        activity.startActivity(intent);
    }

    public static void openEditAddressActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, AddAddressActivity.class);
        intent.putExtra("target", "edit_address");
        // Without a bundle the editor receives only the "edit_address" target and no address
        // model.
        if (bundle != null)
            intent.putExtra(AppConfig.addressModelKey, bundle.getSerializable(AppConfig.addressModelKey));
        // The result comes back with request code 201.
        activity.startActivityForResult(intent, 201);
    }

    public static void openProfileActivity(Activity activity) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Returns a configured builder without showing anything; the caller completes and shows it.
     */
    public static FinestWebView.Builder createWebViewBuilder(Activity activity) {
        return new FinestWebView.Builder(activity)
                .a(true)
                .h(true)
                .title("Acme Payment")
                .g(false)
                .a(0)
                .e(false)
                .i(false)
                .l(true)
                .k(false)
                .c(true)
                .b(false)
                .d(true)
                .f(true)
                .j(false);
    }

    public static void openUpdateProfileActivity(Activity activity) {
        Intent intent = new Intent(activity, UpdateProfileActivity.class);
        activity.startActivity(intent);
    }
}
