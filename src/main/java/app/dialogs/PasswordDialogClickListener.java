/*
 * Handles a button in the password dialog according to the code fixed at construction, not the
 * clicked button id. Code 0 logs an analytics event. It then logs out if there is no password
 * field or login data; otherwise it puts the typed password into the stored login credentials and
 * requests a new access token, passing a TokenUpdateListener that continues the flow. Any other
 * code dismisses the dialog.
 */
package app.dialogs;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import analytics.Analytics;

import app.util.FragmentNavigator;

import com.elterix.android.activities.ApplicationController;
import com.elterix.android.bookerobject.LoginCredentials;

import java.util.HashMap;

public final class PasswordDialogClickListener extends Object implements DialogInterface.OnClickListener {
    public final DialogFragment dialog;
    public final int which;

    public PasswordDialogClickListener(final DialogFragment aDialog, int aWhich) {
        this.which = aWhich;
        this.dialog = aDialog;
    }

    @Override
    public final void onClick(final DialogInterface aDialog, final int aButtonId) {
        switch (this.which) {

        case 0: {
            if (Analytics.instance == null) {
                Analytics.instance = new Analytics();
            }
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put("Option", "Log in");
            if (Analytics.instance == null) {
                Analytics.instance = new Analytics();
            }
            Analytics.instance.store("Are you still there prompt", params);

            // Code 0 requires the dialog to be an AskPasswordDialogFragment; any other
            // DialogFragment throws ClassCastException.
            AskPasswordDialogFragment dialog = (AskPasswordDialogFragment) this.dialog;

            if (dialog.passwordInput == null || FragmentNavigator.getDataBlock() == null) {
                FragmentNavigator.logout();
                break;
            }
            LoginCredentials credentials = FragmentNavigator.getDataBlock().getLogin();
            // The same credentials object goes to TokenUpdateListener, which later hands it to the
            // fingerprint dialog.
            credentials.setPassword(dialog.passwordInput.getText().toString());
            ApplicationController.getInstance().getNewAccessToken(credentials, new TokenUpdateListener(this, credentials));
        }
        break;

        default: {
            aDialog.dismiss();
        }
        break;

        }
    }
}
