/*
 * Reacts to a checked-state change but acts only while the login fragment's remember-me checkbox
 * reads unchecked. In that state, an unchecking change, or any change while the fragment is not
 * resumed, clears saved login credentials when the device is offline. A checking change in a
 * resumed fragment instead opens an agreement dialog. Its OK and Cancel buttons store the choice
 * and set the dialog's checkbox to match.
 */
package com.elterix.android.login;

import android.content.DialogInterface;
import android.widget.CompoundButton;

import com.elterix.android.activities.ApplicationController;
import com.elterix.android.bookerobject.LoginCredentials;
import com.elterix.bookerandroid.R;

import app.util.AppUtils;

class RememberMeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final LoginFragment fragment;

    public RememberMeCheckedListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        if (!LoginFragment.getRememberMeCheckBox(this.fragment).isChecked()) {
            if (!isChecked || !this.fragment.isResumed()) {
                if (!AppUtils.Companion.isNetworkConnected(this.fragment.getContext())) {
                    LoginCredentials.clear();
                }
            } else {
                // Both buttons are passed as method references to the private handlers below, and
                // each handler dismisses the dialog itself.
                AppUtils.Companion.showCustomAlert(this.fragment.getContext(), this.fragment.getString(R.string.remember_me_message), this.fragment.getString(R.string.login_label_remember_me), this.fragment.getString(R.string.remember_me_ok), this.fragment.getString(R.string.remember_me_cancel), false, this::acceptRememberMe, this::declineRememberMe);
            }
        }
    }

    /** Buttons of the agreement dialog (LoginFragmentClickListener): OK accepts, Cancel declines. */
    static void onPositiveClick(RememberMeCheckedListener owner, DialogInterface dialog, int which) {
        owner.acceptRememberMe(dialog, which);
    }

    static void onNegativeClick(RememberMeCheckedListener owner, DialogInterface dialog, int which) {
        owner.declineRememberMe(dialog, which);
    }

    private void acceptRememberMe(DialogInterface dialog, int which) {
        // Accept and decline mirror each other, differing only in the boolean stored and the
        // checkbox state they set.
        ApplicationController.getInstance().getBookerStorageManager().putBoolean(3, "RememberMeAgreement", true);
        LoginFragment.getRememberMeCheckBoxInDialog(this.fragment).setChecked(true);
        dialog.dismiss();
    }

    private void declineRememberMe(DialogInterface dialog, int which) {
        ApplicationController.getInstance().getBookerStorageManager().putBoolean(3, "RememberMeAgreement", false);
        LoginFragment.getRememberMeCheckBoxInDialog(this.fragment).setChecked(false);
        dialog.dismiss();
    }
}
