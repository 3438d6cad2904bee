/*
 * Switches the login screen from fingerprint to password entry. It clears the remember-me box and
 * hides the fingerprint layout, then after 200 ms gives the password field focus through
 * PasswordFocusRunnable.
 */
package com.elterix.android.login;

import android.view.View;

class UsePasswordClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    public UsePasswordClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LoginFragment.getRememberMeCheckBox(this.fragment).setChecked(false);
        this.fragment.showFingerprintLayout(false);
        v.postDelayed(new PasswordFocusRunnable(this), 200);
    }
}
