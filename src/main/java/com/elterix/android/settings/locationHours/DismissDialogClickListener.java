/*
 * Dialog button listener that closes the dialog it is attached to.
 */
package com.elterix.android.settings.locationHours;

import android.content.DialogInterface;

public class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public final int actionCode;

    public DismissDialogClickListener(int actionCode) {
        this.actionCode = actionCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only actionCode picks the branch, and the pressed button is ignored. Every case,
        // including default, dismisses the same way, so code 3 from ScheduleDayCheckedListener
        // behaves like any other.
        switch (actionCode) {
            case 0: {
                dialog.dismiss();
                break;
            }
            case 1: {
                dialog.dismiss();
                break;
            }
            case 2: {
                dialog.dismiss();
                break;
            }
            default: {
                dialog.dismiss();
                break;
            }
        }
    }
}
