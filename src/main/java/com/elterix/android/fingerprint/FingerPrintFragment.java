/*
 * Provides the fingerprint plumbing shared by the login and registration dialogs: it checks that
 * fingerprint use is possible, loads the default preferences, and manages an AES key under the
 * alias "booker" in the Android keystore. onCreate loads prefs and then calls
 * readyListener.onReady, so a listener can start work that reads prefs. startAuthentication and
 * the dialog launch a FingerprintAuthTask against this fragment, and initCipher prepares the
 * shared cipher field, storing or reusing the IV in prefs. The keyStore and cipher fields are
 * never assigned here, so callers must set them before createKey or initCipher run. onPause
 * cancels any pending scan and task.
 */
package com.elterix.android.fingerprint;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.elterix.android.bookerobject.LoginCredentials;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import fingerprintauth.FingerprintAuthTask;
import fingerprintauth.FingerprintCallback;
import fingerprintauth.FingerprintSupport;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

@Instrumented
public class FingerPrintFragment  extends Fragment {
    /**
     * Only initCipher calls load(null); createKey uses the store as-is, so it needs an already
     * loaded store.
     */
    public KeyStore keyStore;

    public KeyguardManager keyguardManager;
    public FingerprintManager fingerprintManager;
    public FingerprintManager.CryptoObject cryptoObject;
    public FingerprintAuthTask authTask;
    public SharedPreferences prefs;
    /**
     * Initialized by initCipher with the "booker" key; must already hold a Cipher instance whose
     * transformation matches the key's CBC/PKCS7 settings.
     */
    public Cipher cipher;
    public KeyGenerator keyGenerator;

    public boolean isEnrolling;

    public boolean keysChecked;

    public LoginCredentials credentials;

    public FingerprintCallback readyListener;

    public FingerprintSupport authHelper;

    /**
     * Returns true only when the device has a secure lock screen, USE_FINGERPRINT is granted and
     * at least one fingerprint is enrolled; needs an attached context because getContext() is
     * dereferenced.
     */
    public boolean isFingerprintUsable(){
        keyguardManager = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
        fingerprintManager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);

        if (!keyguardManager.isKeyguardSecure()) {
            return false;
        }

        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Prefs are loaded before readyListener fires because the listener may call
        // startAuthentication, which reads prefs.
        prefs= PreferenceManager.getDefaultSharedPreferences(getContext());
        if (readyListener != null) {
            readyListener.onReady();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling both the signal and the task stops the sensor from scanning while the
        // fragment is not in the foreground.
        if(authHelper != null && authHelper.cancellationSignal != null) authHelper.cancellationSignal.cancel();
        if (authTask != null)
            authTask.cancel(true);
    }

    public void startAuthentication() {
        if(!isFingerprintUsable()) return;
        // Without a stored value under the key named by R.string.saved, no task is started and the
        // method returns silently.
        if(prefs.getString(getString(R.string.saved), null) == null) return;

        authTask = new FingerprintAuthTask(this);
        AsyncTaskInstrumentation.execute(authTask, new Void[]{null});
    }

    public boolean createKey(boolean recreate){
        boolean result = false;
        try {
            // Deleting the entry makes the containsAlias check below fail, so a fresh key is
            // generated; initCipher uses this after the old key is invalidated.
            if(recreate)
            {
                keyStore.deleteEntry("booker");
            }

            if(!keyStore.containsAlias("booker")) {
                keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");

                // Because user authentication is required, each use of this key must be unlocked
                // by a successful authentication.
                keyGenerator.init(new KeyGenParameterSpec.Builder("booker",
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .setUserAuthenticationRequired(true).build());

                keyGenerator.generateKey();
            }
            // Also true when the key already existed and nothing was generated.
            result = true;
        } catch (Exception e) {
            e.getMessage();
        }
        return result;
    }

    // Encrypt mode stores the new IV; any other mode reuses the stored one.
    public static boolean initCipher(FingerPrintFragment fingerPrintActivity, int mode) {
        try {
            fingerPrintActivity.keyStore.load(null);
            SecretKey key = (SecretKey) fingerPrintActivity.keyStore.getKey("booker", null);
            if(mode == Cipher.ENCRYPT_MODE) {
                // In encrypt mode the provider picks a random IV; for AES-CBC it is 16 bytes,
                // which becomes 24 Base64 characters in prefs.
                fingerPrintActivity.cipher.init(mode, key);

                SharedPreferences.Editor editor = fingerPrintActivity.prefs.edit();
                editor.putString("iv", Base64.encodeToString(fingerPrintActivity.cipher.getIV(), Base64.NO_WRAP));
                // commit() writes synchronously, so the IV is persisted before the cipher is used
                // for encryption.
                editor.commit();
            }else{
                // Decryption only works after an earlier encrypt-mode call has stored the IV under
                // "iv".
                byte[] iv = Base64.decode(fingerPrintActivity.prefs.getString("iv", ""), Base64.NO_WRAP);
                IvParameterSpec ivSpec = new IvParameterSpec(iv);
                fingerPrintActivity.cipher.init(mode, key, ivSpec);
            }
            return true;
        } catch (KeyPermanentlyInvalidatedException e ) {
            e.getMessage();
            fingerPrintActivity.createKey(true);
        } catch (Exception e) {
            e.getMessage();
        }

        return false;
    }
}
