package com.elterix.android.login;

import android.content.DialogInterface;

import com.elterix.android.activities.ApplicationController;

/**
 * Dialog handlers of the location picker: a cancelled or dismissed error dialog is closed and the
 * login error it showed is cleared.
 */
public final class LocationPicker {

    private LocationPicker() {
    }

    static void onDialogCancelled(DialogInterface dialog) {
        dialog.dismiss();
        ApplicationController.getInstance().clearLoginError();
    }

    static void onDialogDismissed(DialogInterface dialog) {
        ApplicationController.getInstance().clearLoginError();
    }
}
