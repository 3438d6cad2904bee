/*
 * Sets up the key store, key and cipher on a background thread and stores them on the fingerprint
 * fragment. Back on the main thread, it either starts listening to the sensor or reports failure
 * to the fragment's ready listener. The two-argument constructor selects encryption and the
 * one-argument one selects decryption.
 */
package fingerprintauth;

import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;

import com.elterix.android.fingerprint.FingerPrintFragment;

import java.security.KeyStore;

import javax.crypto.Cipher;

/**
 * Prepares the AndroidKeyStore key and the cipher off the main thread, then starts listening to
 * the sensor. With the enrolment argument the cipher encrypts (a new IV is kept); otherwise it
 * decrypts the stored password.
 */
public class FingerprintAuthTask extends AsyncTask<Void, Void, Boolean> {

    private final FingerPrintFragment fragment;
    private final boolean enrolling;

    public FingerprintAuthTask(FingerPrintFragment fragment) {
        this.fragment = fragment;
        this.enrolling = false;
    }

    public FingerprintAuthTask(FingerPrintFragment fragment, int mode) {
        this.fragment = fragment;
        this.enrolling = true;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            fragment.isEnrolling = enrolling;
            fragment.keyStore = KeyStore.getInstance("AndroidKeyStore");
            fragment.keyStore.load(null);
            // The key is created only until one check succeeds; keysChecked keeps later runs from
            // recreating it.
            if (!fragment.keysChecked) {
                fragment.keysChecked = fragment.createKey(false);
            }
            fragment.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // Any exception during setup, such as a missing key or an unsupported cipher, ends as
            // false.
            return FingerPrintFragment.initCipher(fragment, enrolling ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ready) {
        // Also stops when the fragment has lost its context during the background work. In both
        // cases the listener gets an empty message and code -1.
        if (!Boolean.TRUE.equals(ready) || fragment.getContext() == null) {
            if (fragment.readyListener != null) {
                fragment.readyListener.onFailure("", -1);
            }
            return;
        }
        fragment.cryptoObject = new FingerprintManager.CryptoObject(fragment.cipher);
        fragment.authHelper = new FingerprintSupport(fragment);
        fragment.authHelper.startAuth(fragment.fingerprintManager, fragment.cryptoObject);
    }
}
