/*
 * Deferred task that shows the login fragment's fingerprint layout, but only if the network is
 * connected at the moment it runs. Otherwise it does nothing.
 */
package com.elterix.android.login;

import app.util.AppUtils;

class ShowFingerprintLayoutRunnable implements Runnable {
    final LoginFragment fragment;

    public ShowFingerprintLayoutRunnable(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (AppUtils.Companion.isNetworkConnected(this.fragment.getContext())) {
            this.fragment.showFingerprintLayout(true);
        }
    }
}
