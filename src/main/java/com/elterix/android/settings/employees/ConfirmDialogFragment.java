package com.elterix.android.settings.employees;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.elterix.bookerandroid.R;

/**
 * Asks to confirm a status change: Yes hands true to callback, No hands false.
 */
public class ConfirmDialogFragment extends DialogFragment {

    public String message;
    public BooleanCallback callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity(), R.style.BookerAlertStyle)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> callback.onToggled(true))
                .setNegativeButton(android.R.string.no, (dialog, which) -> callback.onToggled(false))
                .create();
    }
}
