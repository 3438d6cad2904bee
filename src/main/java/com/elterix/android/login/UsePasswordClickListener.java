package com.elterix.android.login;

import android.view.View;

class UsePasswordClickListener implements View.OnClickListener {
    final LoginFragment this$0;

    public UsePasswordClickListener(LoginFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // Leaving fingerprint login also clears remember-me.
        LoginFragment.getRememberMeCheckBox(this.this$0).setChecked(false);
        this.this$0.showFingerprintLayout(false);
        // Focus is requested 200 ms later, after the fingerprint layout has been hidden.
        v.postDelayed(new PasswordFocusRunnable(this), 200);
    }
}
