/*
 * Creates and shows a spinner progress dialog. It returns null instead when the context is null or
 * showing fails, so callers must check the result before dismissing it.
 */
package com.telvaza.helper;

import android.app.ProgressDialog;
import android.content.Context;

import com.telvaza.helper.log.LogHelper;

public class ProgressHelper {
    private static final String TAG = ProgressHelper.class.getSimpleName();

    public static ProgressDialog showProgressDialog(Context context, String message, boolean isCancelable) {
        if (context == null)
            return null;

        ProgressDialog mProgress = new ProgressDialog(context);
        try {
            mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgress.setMessage(message);
            // Back-press cancellation is always off; isCancelable only controls whether a tap
            // outside the dialog cancels it.
            mProgress.setCancelable(false);
            mProgress.setCanceledOnTouchOutside(isCancelable);
            mProgress.show();
        } catch (IllegalArgumentException e) {
            LogHelper.error(TAG, "Error showing progress dialog");
            mProgress = null;
        } catch (Exception e) {
            LogHelper.error(TAG, "Error showing progress dialog");
            mProgress = null;
        }
        return mProgress;
    }
}
