/*
 * Shows a DatePickerDialog opened on the year, month and day passed as arguments, and reports the
 * pick to the listener set beforehand. Past dates are blocked unless setAllowPastDates(true) is
 * called before the dialog is built.
 */
package com.telvaza.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class DatePickerFragment extends DialogFragment {

    /**
     * Passed straight to the dialog in onCreateDialog, so it must be set before the dialog is
     * shown.
     */
    DatePickerDialog.OnDateSetListener dateSetListener;

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener dateSetListener) {
        this.dateSetListener = dateSetListener;
    }

    private int year, month, day;

    private boolean allowPastDates = false;

    @Override
    @SuppressLint("NewApi")
    public void setArguments(Bundle args) {
        super.setArguments(args);
        year = args.getInt("year");
        month = args.getInt("month");
        day = args.getInt("day");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, year, month, day);

        if (!isAllowPastDates()) {
            // Now minus one second is set as the minimum, so today stays selectable while earlier
            // days do not.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }

        return datePickerDialog;
    }

    public boolean isAllowPastDates() {
        return allowPastDates;
    }

    /**
     * Read only in onCreateDialog, so it takes effect only when set before the dialog is created.
     */
    public void setAllowPastDates(boolean allowPastDates) {
        this.allowPastDates = allowPastDates;
    }
}
