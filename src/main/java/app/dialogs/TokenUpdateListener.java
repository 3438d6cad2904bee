/*
 * Continues the password flow after a new access token arrives. If the password dialog holds a
 * fingerprint announcement dialog and credentials are present, that dialog gets the credentials
 * and a dismiss listener and is shown. The password dialog is dismissed either way.
 */
package app.dialogs;

import app.fingerprint.ui.FingerprintAnnouncementDialog;

import com.elterix.android.activities.TokenListener;
import com.elterix.android.bookerobject.LoginCredentials;

public final class TokenUpdateListener implements TokenListener {

    public final LoginCredentials credentials;
    /**
     * Its dialog must be an AskPasswordDialogFragment, because onTokenUpdated casts it without
     * checking.
     */
    public final PasswordDialogClickListener mClickListener;

    public TokenUpdateListener(final PasswordDialogClickListener aHandler, final LoginCredentials aCredentials) {
        mClickListener = aHandler;
        credentials = aCredentials;
    }

    @Override
    public final void onTokenUpdated(String accessToken) {
        AskPasswordDialogFragment dialog = (AskPasswordDialogFragment) mClickListener.dialog;
        // show the fingerprint announcement with the refreshed credentials, then close the password dialog
        if (dialog.tokenDialog != null && dialog.tokenDialog instanceof FingerprintAnnouncementDialog) {
            if (credentials != null) {
                ((FingerprintAnnouncementDialog) dialog.tokenDialog).setCredentials(credentials);
                ((FingerprintAnnouncementDialog) dialog.tokenDialog).setDismissListener(new PasswordDialogDismissListener(this));
                ((FingerprintAnnouncementDialog) dialog.tokenDialog).show(dialog.fragmentManager, "c");
            }
        }
        ((AskPasswordDialogFragment) mClickListener.dialog).dismiss();
    }
}
