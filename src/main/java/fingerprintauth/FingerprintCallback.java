package fingerprintauth;

import android.hardware.fingerprint.FingerprintManager;

/**
 * What a fingerprint read reports to the screen that asked for it (FingerPrintFragment.readyListener).
 */
public interface FingerprintCallback {

    /** The fingerprint fragment is set up; authentication may start. */
    void onReady();

    /** The read failed; errorCode is FingerprintManager's error code, or -1 for a finger not recognised. */
    void onFailure(String errorMessage, int errorCode);

    /** Sign-in: the stored password, decrypted by the fingerprint-unlocked key. */
    void onComplete(String keyValue);

    /** Enrolment: the password has been encrypted and stored. */
    void onAuthenticated(FingerprintManager.AuthenticationResult result);
}
