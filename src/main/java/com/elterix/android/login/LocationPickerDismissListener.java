/*
 * Forwards a dialog's dismissal to the location picker's static handler, passing the dialog
 * through unchanged.
 */
package com.elterix.android.login;

import android.content.DialogInterface;

public final class LocationPickerDismissListener implements DialogInterface.OnDismissListener {
    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        LocationPicker.onDialogDismissed(dialogInterface);
    }
}
