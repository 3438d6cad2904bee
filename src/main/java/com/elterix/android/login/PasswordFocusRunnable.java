package com.elterix.android.login;

/**
 * Delayed step that moves focus to the password field.
 */
class PasswordFocusRunnable implements Runnable {
    final UsePasswordClickListener this$1;

    public PasswordFocusRunnable(UsePasswordClickListener this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.this$0.setPasswordFocus();
    }
}
