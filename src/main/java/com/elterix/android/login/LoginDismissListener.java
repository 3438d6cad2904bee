/*
 * Forwards a dialog's dismissal, together with the fragment it was built with, to a static
 * LoginFragment handler; kind 0 selects onDialogDismissed and every other value selects
 * onAlertDismissed, so one class serves both dialogs.
 */
package com.elterix.android.login;

import android.content.DialogInterface;

public final class LoginDismissListener implements DialogInterface.OnDismissListener
{
    public final LoginFragment fragment;
    public final int kind;
    
    public LoginDismissListener(final LoginFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
    
    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        switch (this.kind) {
            default: {
                LoginFragment.onAlertDismissed(this.fragment, dialogInterface);
                return;
            }
            case 0: {
                LoginFragment.onDialogDismissed(this.fragment, dialogInterface);
                return;
            }
        }
    }
}
