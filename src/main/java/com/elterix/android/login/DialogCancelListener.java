/*
 * Dispatches a dialog cancellation, by type, to the static handler of the screen that owns the
 * dialog.
 */
package com.elterix.android.login;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int type;

    public DialogCancelListener(int type) {
        this.type = type;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // Type 0 goes to the location picker, type 1 goes to the login fragment, and every other
        // value goes to the login loading fragment.
        if (this.type == 0) {
            LocationPicker.onDialogCancelled(dialogInterface);
        } else if (this.type != 1) {
            LoginLoadingFragment.onDialogCancelled(dialogInterface);
        } else {
            LoginFragment.onDialogCancelled(dialogInterface);
        }
    }
}
