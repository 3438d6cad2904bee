/*
 * Routes a dialog button click to one of two static handlers chosen by callbackId, passing along
 * the dialog and the clicked button. The target fragment is cast to the type that handler expects.
 */
package com.galrelor.cardpresent.settings;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

public final class ReaderDialogClickListener implements DialogInterface.OnClickListener {
    public final int callbackId;
    public final Fragment target;

    public ReaderDialogClickListener(Fragment fragment, int callbackId) {
        this.callbackId = callbackId;
        this.target = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Id 0 needs a ReaderSettingsFragment target, and any other id needs a
        // ReaderDisconnectDialogFragment; a mismatched pair throws ClassCastException at click
        // time.
        switch (this.callbackId) {
            case 0:
                ReaderSettingsFragment$observeReaderUpdate$1.onUpdateConfirmed((ReaderSettingsFragment) this.target, dialog, which);
                return;
            default:
                ReaderDisconnectDialogFragment.onDisconnectConfirmed((ReaderDisconnectDialogFragment) this.target, dialog, which);
                return;
        }
    }
}
