package fingerprintauth;

import androidx.fragment.app.DialogFragment;

import com.elterix.android.bookerobject.LoginCredentials;

/**
 * What FingerprintLoginDialogFragment reports to its caller (ApplicationController's re-sign-in,
 * the fingerprint announcement).
 */
public interface FingerprintDialogListener {

    void onAuthenticated(DialogFragment fragment, LoginCredentials credentials);

    void onCanceled(DialogFragment fragment);

    void onFingerprintRegistered(DialogFragment fragment);
}
