/*
 * A yes/no dialog whose message is set on the public field before showing and saved across
 * re-creation. Each button passes its answer to the callback when one is set.
 */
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
        // After re-creation the field is null, so the message is restored from saved state. A
        // message set before showing takes precedence.
        if (message == null && savedInstanceState != null) {
            message = savedInstanceState.getString("message");
        }
        return new AlertDialog.Builder(getActivity(), R.style.BookerAlertStyle)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    // The callback is not saved, so a re-created dialog closes without reporting
                    // to anyone.
                    if (callback != null) callback.onToggled(true);
                })
                .setNegativeButton(android.R.string.no, (dialog, which) -> {
                    if (callback != null) callback.onToggled(false);
                })
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("message", message);
    }
}
