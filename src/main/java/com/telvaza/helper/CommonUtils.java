/*
 * Static helpers for Android UI and device tasks: converting density-independent units to pixels,
 * setting view backgrounds across API levels, reading the device's Android ID, checking
 * connectivity with an optional no-internet dialog anchored to the top of the screen, showing
 * toasts, and capitalizing words. The class keeps two static fields, display metrics cached by
 * dipToPx and the most recent no-internet dialog, which that dialog's cancel listener clears.
 * checkInternet combines isNetworkAvailable with showNoInternetDialog.
 */
package com.telvaza.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.telvaza.helper.log.LogHelper;
import com.uengage.telvaza.R;

public class CommonUtils {

    /**
     * Filled by the first dipToPx call and reused by every later call, whichever activity is
     * passed afterwards.
     */
    static DisplayMetrics displayMetrics;
    static AlertDialog noInternetDialog;

    public static void applyBackground(Context context, View view, int backgroundResourceId) {
        // setBackground exists only from API 16, so older devices use the equivalent
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(context.getResources().getDrawable(backgroundResourceId));
        } else {
            view.setBackgroundDrawable(context.getResources().getDrawable(backgroundResourceId));
        }
    }

    public static float dpToPixels(Context context, float dp) {
        Resources r = context.getResources();
        // Reads the display metrics on each call, so the result follows the given context's
        // resources; at density 2.0, 16dp gives 32.0f.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public static int dipToPx(Activity activity, int dip) {
        if (displayMetrics == null) {
            displayMetrics = activity.getResources().getDisplayMetrics();
        }

        // The cast truncates: at density 1.5, 3 dip is 4.5 and becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
    }

    public static String getAndroidId(Context mContext) {
        return Settings.Secure.getString(
                mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns the connectivity result whatever happens with the dialog. When offline with
     * showErrorMessage true, context must be an Activity or the cast throws ClassCastException.
     */
    public static boolean checkInternet(Context context, boolean showErrorMessage, boolean cancelable) {
        boolean isAvailable = isNetworkAvailable(context);

        if (!isAvailable && showErrorMessage) {
            showNoInternetDialog((Activity) context, cancelable);
        }

        return isAvailable;
    }

    public static Boolean isNetworkAvailable(Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as available; no active network gives false.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Each call replaces the static noInternetDialog with a new dialog. The cancelable flag is not
     * applied to the dialog itself; it only decides whether cancelling the dialog also finishes
     * the activity.
     */
    public static void showNoInternetDialog(final Activity activity, final boolean cancelable) {
        try {
            noInternetDialog = new AlertDialog.Builder(activity).create();
            LayoutInflater inflater = activity.getLayoutInflater();
            View alertLayout = inflater.inflate(R.layout.nointernet_layout_full, null);
            noInternetDialog.setView(alertLayout);
            // The no-title feature has to be requested before show() adds the dialog's content.
            noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            noInternetDialog.getWindow().getAttributes().gravity = Gravity.TOP;
            noInternetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (noInternetDialog != null) {
                        noInternetDialog.dismiss();
                        noInternetDialog = null;
                    }
                    // With cancelable false, cancelling the dialog also closes the calling
                    // activity.
                    if (!cancelable) {
                        activity.finish();
                    }
                }
            });
            noInternetDialog.show();
        } catch (Exception e) {
            LogHelper.errorWithThrowable("Common", "Exception - " + e.toString(), e);
        }

    }

    public static void showShortToast(Activity context, String message) {
        // A null context or a null or empty message shows nothing.
        if (context == null || message == null || message.isEmpty()) return;
        Toast.makeText(context,
                message,
                Toast.LENGTH_SHORT)
                .
                        show();
    }

    public static void showLongToast(Activity context, String message) {
        if (context == null || message == null || message.isEmpty()) return;
        Toast.makeText(context,
                message,
                Toast.LENGTH_LONG)
                .
                        show();
    }

    /**
     * Splits on single spaces, uppercases the first character of each word and appends a space
     * after every word, so "hello world" becomes "Hello World " with a trailing space. Every word
     * must be non-empty: an empty input, a leading space or a double space makes charAt(0) throw,
     * and null input throws NullPointerException.
     */
    public static String capitalizeWords(String data) {
        StringBuilder sb = new StringBuilder(data.length());
        String[] words = data.split("\\ ");
        for (int i = 0; i < words.length; i++) {
            sb.append(Character.toUpperCase(words[i].charAt(0))).append(words[i].substring(1)).append(" ");
        }
        return sb.toString();
    }
}
