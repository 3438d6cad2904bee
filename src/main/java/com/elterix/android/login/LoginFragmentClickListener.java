/*
 * Forwards a dialog button click, along with the owner it was built with, to a static
 * RememberMeCheckedListener handler. As coded, kind 0 calls onNegativeClick and every other value
 * calls onPositiveClick, the reverse of LoginDialogClickListener's numbering.
 */
package com.elterix.android.login;

import android.content.DialogInterface;

public final class LoginFragmentClickListener implements DialogInterface.OnClickListener
{
    public final int kind;
    public final RememberMeCheckedListener owner;

    public LoginFragmentClickListener(final RememberMeCheckedListener owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        switch (this.kind) {
            default: {
                RememberMeCheckedListener.onPositiveClick(this.owner, dialogInterface, n);
                return;
            }
            case 0: {
                RememberMeCheckedListener.onNegativeClick(this.owner, dialogInterface, n);
                return;
            }
        }
    }
}
