package com.elterix.android.login;

import app.util.AppUtils;

/**
 * Shows the fingerprint layout only when online; offline the current layout stays.
 */
class ShowFingerprintLayoutRunnable implements Runnable {
    final LoginFragment this$0;

    public ShowFingerprintLayoutRunnable(LoginFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        if (AppUtils.Companion.isNetworkConnected(this.this$0.getContext())) {
            this.this$0.showFingerprintLayout(true);
        }
    }
}
