/*
 * A dialog button handler that dismisses the dialog and does nothing else. The payload is stored,
 * but every case (0, 1 and any other) ends in a dismiss.
 */
package com.elterix.android.calendar.drawer.blocktime;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int payload;

    public DialogButtonListener(int payload) {
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.payload) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
