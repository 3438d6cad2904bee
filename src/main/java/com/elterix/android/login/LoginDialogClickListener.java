/*
 * Routes a dialog button click to one of three static LoginFragment handlers chosen by kind: 0
 * goes to the positive handler, 1 to the neutral one, and any other value to the negative one,
 * passing the dialog and button index through unchanged.
 */
package com.elterix.android.login;

import android.content.DialogInterface;

public final class LoginDialogClickListener implements DialogInterface.OnClickListener
{
    public final int kind;

    public LoginDialogClickListener(final int kind) {
        this.kind = kind;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        switch (this.kind) {
            default: {
                LoginFragment.onDialogNegativeClick(dialogInterface, n);
                return;
            }
            case 1: {
                LoginFragment.onDialogNeutralClick(dialogInterface, n);
                return;
            }
            case 0: {
                LoginFragment.onDialogPositiveClick(dialogInterface, n);
                return;
            }
        }
    }
}
