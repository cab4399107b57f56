/*
 * Adds the strike-through flag to a text view's existing paint flags and ignores a null view.
 */
package com.telvaza.helper;

import android.graphics.Paint;
import android.widget.TextView;

public class TextViewUtils {
    public static void strikeThrough(TextView textView) {
        if (textView != null)
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
