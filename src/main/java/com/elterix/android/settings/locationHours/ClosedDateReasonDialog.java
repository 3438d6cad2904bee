/*
 * Confirmation dialog for adding a closed date, with a reason text box inflated from a layout.
 * onCreateDialog reads the day index from the arguments and casts the target fragment to
 * ClosedDateReasonTarget. It hands that fragment and this dialog to the OK listener, while Cancel
 * goes to a PasswordDialogClickListener with code 1.
 */
package com.elterix.android.settings.locationHours;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.dialogs.PasswordDialogClickListener;

@Instrumented
public class ClosedDateReasonDialog extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public int dayIndex = 0;
    public EditText reasonField;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be set before the dialog is created, and a missing "index" key gives 0.
        dayIndex = getArguments().getInt("index");

        ClosedDateReasonTarget personFragment = (ClosedDateReasonTarget) getTargetFragment();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.BookerAlertStyle);
        builder
                .setTitle(R.string.confirm_adding_closed_date_title)
                .setPositiveButton(android.R.string.ok, new ClosedReasonClickListener(this, personFragment))
                .setNegativeButton(android.R.string.cancel, new PasswordDialogClickListener(this, 1));

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_reason, null);
        // reasonField stays null until onCreateDialog has run.
        reasonField = view.findViewById(R.id.reason);
        builder.setView(view);

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
