/*
 * Builds a small modal dialog in code, showing a progress spinner beside a text message. The text
 * is read only in onCreateDialog, so setMessage must be called before the dialog is created.
 */
package com.elterix.android.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Non-cancelable wait dialog: a spinner beside the message set before it is shown. Whoever shows
 * it dismisses it when the work ends.
 */
public class BookerWaitDialogFragment extends DialogFragment {

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 24dp in pixels: at a density of 2.0 this is 48 pixels.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(getActivity()));
        TextView messageView = new TextView(getActivity());
        messageView.setPadding(padding, 0, 0, 0);
        messageView.setText(message);
        layout.addView(messageView);

        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(layout);
        // Set on the fragment, so back presses and outside taps do not dismiss the dialog.
        setCancelable(false);
        return dialog;
    }
}
