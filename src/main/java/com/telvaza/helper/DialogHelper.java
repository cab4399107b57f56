/*
 * Builds and shows two material-style dialogs: a promo-code prompt whose entered text goes to the
 * caller's input callback, and a minimum-delivery warning whose OK button runs the caller's
 * callback.
 */
package com.telvaza.helper;

import android.app.Activity;
import android.text.InputType;

import com.afollestad.materialdialogs.MaterialDialog;

public class DialogHelper {
    public static void showPromoDialog(Activity context, MaterialDialog.InputCallback actionListener) {
        new MaterialDialog.Builder(context)
                .title("Apply Promo")
                .positiveText("APPLY")
                .negativeText("CANCEL")
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS)
                .input("Enter promo code here", "", actionListener)
                .show();
    }

    /**
     * Both amounts are inserted into the message exactly as given, after "Rs.", so the caller
     * decides their formatting.
     */
    public static void showMinDeliveryWarning(Activity context, String minimumCartValue, String deliveryCharges, MaterialDialog.SingleButtonCallback onSingleButtonClickListener) {
        new MaterialDialog.Builder(context)
                .title("Warning")
                .content("Minimum delivery amount is Rs." + minimumCartValue + ". We are adding Rs." + deliveryCharges + " as delivery charges with this order.")
                .positiveText("OK")
                .onPositive(onSingleButtonClickListener)
                .show();
    }
}
