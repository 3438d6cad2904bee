/*
 * Runs the login screen: it fills the form from saved credentials, checks the typed fields and
 * passes the credentials to the loading screen through performLogin. When remember me is on and
 * fingerprint sign-in is enabled, a headless FingerPrintFragment is added and
 * LoginFingerprintCallback drives it, reusing the saved credentials with the password the sensor
 * releases. The package's listeners reach private fields through the static accessors, and dialogs
 * from this screen come back through the static handlers at the end. Errors left in
 * ApplicationController are shown on each resume.
 */
package com.elterix.android.login;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.elterix.android.activities.ApplicationController;
import com.elterix.android.bookerobject.LoginCredentials;
import com.elterix.android.drawer.LeftDrawer;
import com.elterix.android.fingerprint.FingerPrintFragment;
import com.elterix.bookerandroid.R;

import java.util.HashMap;

import app.util.AppUtils;
import app.util.FragmentNavigator;
import fingerprintauth.FingerprintSupport;

/**
 * The first screen: account, user name and password, remember me, and fingerprint sign-in when
 * it was set up. A sign-in hands the credentials to LoginLoadingFragment, which gets the token and
 * loads the location; errors come back as ApplicationController's login error and show here.
 */
public class LoginFragment extends Fragment {

    /**
     * Also written to FragmentNavigator.currentPage on resume.
     */
    public static final String TAG = "LoginFragment";

    /**
     * Null unless fingerprint sign-in was set up in onCreateView; LoginFingerprintCallback starts
     * its authentication once it reports ready.
     */
    public FingerPrintFragment fingerPrintFragment;

    private EditText accountField;
    private EditText userField;
    private EditText passwordField;
    private TextView messageView;
    /** Remember me under the fingerprint prompt: leaving fingerprint sign-in unticks it. */
    private CheckBox rememberMeCheckBox;
    /** Remember me on the password form; ticking it asks for the agreement first. */
    private CheckBox rememberMeCheckBoxInDialog;
    private View passwordLayout;
    private View fingerprintLayout;
    /**
     * Loaded from storage when the view is created and replaced by the typed values on each
     * password sign-in; the fingerprint path changes only its password.
     */
    private LoginCredentials credentials;
    /**
     * Shared with LoginFingerprintCallback, which writes its own login method under the same key.
     */
    private final HashMap<String, Object> analyticsParams = new HashMap<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment, container, false);
        accountField = view.findViewById(R.id.login_account);
        userField = view.findViewById(R.id.login_username);
        passwordField = view.findViewById(R.id.login_password);
        messageView = view.findViewById(R.id.login_message);
        rememberMeCheckBox = view.findViewById(R.id.login_fingerprint_remember_me);
        rememberMeCheckBoxInDialog = view.findViewById(R.id.login_remember_me);
        passwordLayout = view.findViewById(R.id.login_password_layout);
        fingerprintLayout = view.findViewById(R.id.login_fingerprint_layout);
        Button loginButton = view.findViewById(R.id.login_button);

        // Only the account and user name go back into the fields; the password is left for the
        // user or the fingerprint to supply.
        credentials = LoginCredentials.load();
        accountField.setText(credentials.getAccountName());
        userField.setText(credentials.getUsername());
        // Both boxes start from the saved choice, but only the form's box gets a listener, and it
        // decides what a password sign-in keeps.
        rememberMeCheckBoxInDialog.setChecked(credentials.shouldSave());
        rememberMeCheckBox.setChecked(credentials.shouldSave());
        rememberMeCheckBoxInDialog.setOnCheckedChangeListener(new RememberMeCheckedListener(this));

        loginButton.setOnClickListener(v -> onLoginClick());
        // Done and Go on the keyboard sign in like the button; returning true marks the action
        // handled, and other actions fall through to the default.
        passwordField.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                onLoginClick();
                return true;
            }
            return false;
        });
        view.findViewById(R.id.login_use_password).setOnClickListener(new UsePasswordClickListener(this));
        // Long press only; returning true consumes it, so a normal click does not follow.
        view.findViewById(R.id.login_logo).setOnLongClickListener(v -> {
            new DebugClickListener(0).onClick(v);
            return true;
        });

        // The password form is the default; the fingerprint form replaces it only when the check
        // below passes.
        showFingerprintLayout(false);
        // Fingerprint sign-in needs a remembered user whose password the sensor unlocks.
        if (credentials.shouldSave() && FingerprintSupport.isFingerprintEnabled(getContext())) {
            fingerPrintFragment = new FingerPrintFragment();
            fingerPrintFragment.credentials = credentials;
            fingerPrintFragment.readyListener = new LoginFingerprintCallback(this);
            // Added without a container, so it has no view of its own and works only through its
            // callback.
            getChildFragmentManager().beginTransaction().add(fingerPrintFragment, "FingerPrintFragment").commit();
            // Posted to the view, so the swap runs after onCreateView has returned and the view is
            // in place.
            view.post(new ShowFingerprintLayoutRunnable(this));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentNavigator.currentPage = TAG;
        LeftDrawer drawer = FragmentNavigator.getLeftDrawer();
        if (drawer != null) {
            drawer.clearMenu();
            // Cleared and locked, so no drawer menu can be reached before sign-in.
            drawer.lockDrawer();
        }
        // Runs on every resume, so an error left while the user was away shows when this screen
        // returns.
        showLoginError();
    }

    /**
     * Back on this screen from a session (log out) the fields come back as typed: the password is
     * asked again unless a login error keeps it.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        LoginError loginError = ApplicationController.getInstance().getLoginError();
        // This runs before onResume, so a password that must be cleared is already gone before
        // showLoginError clears it again.
        if (loginError == null || loginError.shouldClearCredentials()) {
            passwordField.setText("");
        }
    }

    /** A failed sign-in or a forced logout left an error; it shows once, then is cleared. */
    private void showLoginError() {
        LoginError loginError = ApplicationController.getInstance().getLoginError();
        // No error, or an error marked not to show, leaves the screen as it is.
        if (loginError == null || !loginError.shouldShow()) {
            return;
        }
        // Some errors fill in their message and title only on load, so loading comes before either
        // is read.
        if (loginError.needToLoad()) {
            loginError.load(getContext());
        }
        if (loginError.shouldClearCredentials()) {
            passwordField.setText("");
        }
        // Also put in the message line, so the text stays after the alert is closed.
        messageView.setText(loginError.getMessage());
        AppUtils.Companion.showCustomAlertWithDismiss(getContext(), loginError.getMessage(), loginError.getTitle(),
                getString(android.R.string.ok), true, new LoginDialogClickListener(0),
                new LoginDismissListener(this, 1), new DialogCancelListener(1));
    }

    private void onLoginClick() {
        // Account and user name are trimmed, so spaces alone count as empty; the password is taken
        // exactly as typed.
        String account = accountField.getText().toString().trim();
        String user = userField.getText().toString().trim();
        String password = passwordField.getText().toString();
        if (account.isEmpty() || user.isEmpty() || password.isEmpty()) {
            messageView.setText(R.string.login_missing_info_body);
            AppUtils.Companion.showCustomAlertWithDismiss(getContext(), getString(R.string.login_missing_info_body),
                    getString(R.string.login_missing_info_title), getString(android.R.string.ok), true,
                    new LoginDialogClickListener(0), new LoginDismissListener(this, 0), new DialogCancelListener(1));
            return;
        }
        // The remember-me choice comes from the form's box, not from the one under the fingerprint
        // prompt.
        credentials = new LoginCredentials(account, user, password, rememberMeCheckBoxInDialog.isChecked());
        // Fingerprint sign-in writes its own method under the same key.
        analyticsParams.put("Login Method", "Password");
        performLogin(this, credentials);
    }

    public void showFingerprintLayout(boolean show) {
        // One layout is visible and the other gone, never both.
        fingerprintLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        passwordLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public void setPasswordFocus() {
        passwordField.requestFocus();
    }

    /**
     * Keeps or forgets the account and user name as remember me says, then hands the credentials
     * to the loading screen.
     */
    public static void performLogin(LoginFragment fragment, LoginCredentials credentials) {
        FragmentNavigator.hideKeyboard();
        // Saved before the loading screen starts; the credentials' own save decides what stays.
        credentials.save();
        // The old error is cleared so it can't show again when this screen returns after this
        // attempt.
        ApplicationController.getInstance().clearLoginError();
        fragment.messageView.setText("");
        // Remember me is passed inside the credentials and also as its own argument.
        LoginLoadingFragment loading = LoginLoadingFragment.newInstance(credentials, credentials.shouldSave());
        FragmentNavigator.replaceFragment(loading, "LoginLoadingFragment");
    }

    /** Too many fingerprint attempts: the time is kept and the password form comes back. */
    static void handleFingerprintLockout(LoginFragment fragment) {
        Context context = fragment.getContext();
        // The time is kept in milliseconds since the epoch, under a key taken from a string
        // resource.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(context.getString(R.string.last_fingerprint_lockout), System.currentTimeMillis()).apply();
        // Returns to the password form with the focus in the password field, so the user can sign
        // in without the sensor.
        fragment.showFingerprintLayout(false);
        fragment.messageView.setText(R.string.fingerprint_toomany_attempts_heading);
        fragment.setPasswordFocus();
    }

    /**
     * These static accessors let the package's listeners and callbacks reach private fields.
     */
    static TextView getMessageView(LoginFragment fragment) {
        return fragment.messageView;
    }

    static LoginCredentials getCredentials(LoginFragment fragment) {
        return fragment.credentials;
    }

    static HashMap<String, Object> getAnalyticsParams(LoginFragment fragment) {
        return fragment.analyticsParams;
    }

    static CheckBox getRememberMeCheckBox(LoginFragment fragment) {
        return fragment.rememberMeCheckBox;
    }

    static CheckBox getRememberMeCheckBoxInDialog(LoginFragment fragment) {
        return fragment.rememberMeCheckBoxInDialog;
    }

    /**
     * Each of these button and cancel handlers only closes its dialog.
     */
    static void onDialogPositiveClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void onDialogNeutralClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void onDialogNegativeClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void onDialogCancelled(DialogInterface dialog) {
        dialog.dismiss();
    }

    /** The login error has been seen: it is cleared so it does not show again. */
    static void onAlertDismissed(LoginFragment fragment, DialogInterface dialog) {
        ApplicationController.getInstance().clearLoginError();
    }

    /** The missing-fields alert is gone: the first empty field takes the focus. */
    static void onDialogDismissed(LoginFragment fragment, DialogInterface dialog) {
        // Fields are checked in order: an empty account wins over an empty user name, so with both
        // empty the account field gets the focus.
        if (fragment.accountField.getText().length() == 0) {
            fragment.accountField.requestFocus();
        } else if (fragment.userField.getText().length() == 0) {
            fragment.userField.requestFocus();
        } else {
            fragment.setPasswordFocus();
        }
    }
}
