package com.elterix.android.settings.employees;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.elterix.bookerandroid.R;

/**
 * Asks why an employee's day is turned off. OK hands the dialog to listener, which reads
 * reasonField; Cancel only closes it.
 */
public class EmployeeNamesFragment extends DialogFragment {

    public DialogInterface.OnClickListener listener;
    public EditText reasonField;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_reason, null);
        reasonField = view.findViewById(R.id.reason);
        return new AlertDialog.Builder(getActivity(), R.style.BookerAlertStyle)
                .setTitle(R.string.employee_day_off_reason_title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
