package fingerprintauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.elterix.android.fingerprint.FingerPrintFragment;
import com.elterix.bookerandroid.R;

import javax.crypto.Cipher;

/**
 * Listens to the fingerprint sensor for FingerPrintFragment. A recognised finger unlocks the
 * cipher: on enrolment it encrypts the password, which is kept (Base64) in the default
 * preferences under R.string.saved; on sign-in it decrypts that password. Fingerprint sign-in is
 * on while such a password is kept.
 */
public class FingerprintSupport extends FingerprintManager.AuthenticationCallback {

    /** FingerprintManager's code for too many attempts: the sensor is locked for a while. */
    public static final int errorCode = FingerprintManager.FINGERPRINT_ERROR_LOCKOUT;

    /** The last error code the sensor reported (0 before any). */
    public static int status;

    public CancellationSignal cancellationSignal;

    private final FingerPrintFragment fragment;

    public FingerprintSupport(FingerPrintFragment fragment) {
        this.fragment = fragment;
    }

    public static boolean isFingerprintEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.saved), null) != null;
    }

    /** Forgets the stored password and its IV; the next sign-in uses the password. */
    public static void disableFingerprint(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove(context.getString(R.string.saved))
                .remove("iv")
                .commit();
    }

    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        cancellationSignal = new CancellationSignal();
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    @Override
    public void onAuthenticationError(int code, CharSequence message) {
        status = code;
        if (fragment.readyListener != null) {
            fragment.readyListener.onFailure(message != null ? message.toString() : "", code);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
    }

    @Override
    public void onAuthenticationFailed() {
        if (fragment.readyListener != null) {
            fragment.readyListener.onFailure("", -1);
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        Cipher cipher = result.getCryptoObject().getCipher();
        SharedPreferences prefs = fragment.prefs;
        String key = fragment.getString(R.string.saved);
        try {
            if (fragment.isEnrolling) {
                byte[] encrypted = cipher.doFinal(fragment.credentials.getPassword().getBytes("UTF-8"));
                prefs.edit().putString(key, Base64.encodeToString(encrypted, Base64.NO_WRAP)).commit();
                if (fragment.readyListener != null) {
                    fragment.readyListener.onAuthenticated(result);
                }
            } else {
                byte[] decrypted = cipher.doFinal(Base64.decode(prefs.getString(key, ""), Base64.NO_WRAP));
                if (fragment.readyListener != null) {
                    fragment.readyListener.onComplete(new String(decrypted, "UTF-8"));
                }
            }
        } catch (Exception e) {
            if (fragment.readyListener != null) {
                fragment.readyListener.onFailure(e.getMessage(), -1);
            }
        }
    }
}
