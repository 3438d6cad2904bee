/*
 * Sets the login message text back to white once the delay after a fingerprint failure has passed.
 */
package com.elterix.android.login;

import androidx.core.content.ContextCompat;

import com.elterix.bookerandroid.R;

class MessageColorResetRunnable implements Runnable {
    final LoginFingerprintCallback callback;

    public MessageColorResetRunnable(LoginFingerprintCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Skipped when the fragment has no activity, for example after it is detached.
        if (this.callback.fragment.getActivity() != null) {
            // Routes the view change to the UI thread, whichever thread runs this.
            this.callback.fragment.getActivity().runOnUiThread(() -> resetMessageColor());
        }
    }

    private void resetMessageColor() {
        LoginFragment.getMessageView(this.callback.fragment).setTextColor(ContextCompat.getColor(this.callback.fragment.getContext(), R.color.white));
    }
}
