package com.elterix.android.settings.employees;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.elterix.android.dashboard.DashboardSpinnerAdapter;
import com.elterix.bookerandroid.R;

/**
 * Picks why an employee's day is turned off from names (the day-off reasons by default). A tap
 * hands the row's position to listener; Cancel only closes it.
 */
public class EmployeeNamesFragment extends DialogFragment {

    public DialogInterface.OnClickListener listener;
    public String[] names;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (names == null) {
            names = getResources().getStringArray(R.array.employee_day_off_reasons);
        }
        return new AlertDialog.Builder(getActivity(), R.style.BookerAlertStyle)
                .setTitle(R.string.employee_day_off_reason_title)
                .setAdapter(new DashboardSpinnerAdapter(this), listener)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
