/*
 * Routes error logging through Android's Log.e behind one static switch. All three methods write
 * only when enabled is true and both tag and message are non-null; otherwise the call is dropped
 * silently.
 */
package com.telvaza.helper.log;

import android.util.Log;

import java.util.regex.Pattern;

public class LogHelper {
    /**
     * Public and mutable, so assigning it directly skips the confirmation line that setEnabled
     * writes.
     */
    public static boolean enabled = false;

    /**
     * enabled is set before the message is logged, so the BLOG confirmation itself passes the
     * gate.
     */
    public static void setEnabled(boolean b) {
        enabled = b;
        if(enabled)
            error("BLOG", "BLOG is enabled!");
    }

    private static final Pattern anonymousSuffixPattern = Pattern.compile("(\\$\\d+)+$");

    public static void error(String tag, String message) {
        if (enabled && tag != null && message != null)
            Log.e(tag, message);
    }
    /**
     * Passes the same gate as error and makes the same Log.e call.
     */
    public static void logError(String tag, String message) {
        if (enabled && tag != null && message != null)
            Log.e(tag, message);
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        if (enabled && tag != null && message != null)
            Log.e(tag, message, throwable);
    }
}
