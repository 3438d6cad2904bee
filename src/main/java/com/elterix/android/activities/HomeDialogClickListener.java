/*
 * Forwards each dialog button click, with its dialog and button identifier, to HomeActivity's
 * static onDialogClick handler.
 */
package com.elterix.android.activities;

import android.content.DialogInterface;

public final class HomeDialogClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        HomeActivity.onDialogClick(dialogInterface, which);
    }
}
