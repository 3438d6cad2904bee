/*
 * Reacts to fingerprint events for LoginFragment, reaching into the fragment through its static
 * helpers. When the fingerprint helper is ready, authentication starts, and a completed read
 * supplies the password, records the login method and logs in. A read failure turns the login
 * message red and schedules MessageColorResetRunnable to set it back after 1500 ms. A lockout is
 * handed to the fragment.
 */
package com.elterix.android.login;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import analytics.Analytics;
import com.elterix.android.bookerobject.LoginCredentials;
import com.elterix.bookerandroid.R;

import fingerprintauth.FingerprintCallback;

class LoginFingerprintCallback implements FingerprintCallback {
    /**
     * Built during construction, so it posts to the looper of the thread that creates this
     * callback.
     */
    private Handler failureHandler = new Handler();
    private Runnable failureRunnable = new MessageColorResetRunnable(this);
    final LoginFragment fragment;

    public LoginFingerprintCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {
        this.fragment.fingerPrintFragment.startAuthentication();
    }

    @Override
    @TargetApi(23)
    public void onFailure(String errorMessage, int reason) {
        // A lockout goes to lockout handling and a cancel is ignored. Any other reason shows a
        // short toast and a red message.
        if (reason == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
            LoginFragment.handleFingerprintLockout(this.fragment);
        } else if (reason != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
            Toast.makeText(this.fragment.getContext(), R.string.fingerprint_read_error, Toast.LENGTH_SHORT).show();
            LoginFragment.getMessageView(this.fragment).setTextColor(ContextCompat.getColor(this.fragment.getContext(), R.color.booker_red));
            // Each failure posts another reset without removing earlier ones, so after several
            // quick failures the message turns white 1500 ms after the first one.
            this.failureHandler.postDelayed(this.failureRunnable, 1500);
        }
    }

    @Override
    public void onComplete(String keyValue) {
        LoginCredentials credentials = LoginFragment.getCredentials(this.fragment);
        // The value delivered by the fingerprint helper replaces the password in the fragment's
        // credentials before the login is sent.
        credentials.setPassword(keyValue);
        LoginFragment.getAnalyticsParams(this.fragment).put("Login Method", Analytics.getLoginMethod(this.fragment.getContext()));
        LoginFragment.performLogin(this.fragment, credentials);
    }

    @Override
    public void onAuthenticated(FingerprintManager.AuthenticationResult authenticationResult) {
    }

    public void onError() {
    }
}
