/*
 * Closes the password dialog once the dialog this listener is attached to is dismissed. It reaches
 * the password dialog through the token listener and that listener's click listener.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class PasswordDialogDismissListener implements DialogInterface.OnDismissListener {
    public final TokenUpdateListener tokenListener;

    public PasswordDialogDismissListener(final TokenUpdateListener aTokenListener) {
        tokenListener = aTokenListener;
    }

    @Override
    public final void onDismiss(final DialogInterface aDialog) {
        ((AskPasswordDialogFragment) tokenListener.mClickListener.dialog).dismiss();
    }
}
