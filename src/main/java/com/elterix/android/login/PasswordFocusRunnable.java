/*
 * Deferred step of the use-password click that moves focus to the password field of the listener's
 * login fragment.
 */
package com.elterix.android.login;

class PasswordFocusRunnable implements Runnable {
    final UsePasswordClickListener listener;

    public PasswordFocusRunnable(UsePasswordClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.setPasswordFocus();
    }
}
