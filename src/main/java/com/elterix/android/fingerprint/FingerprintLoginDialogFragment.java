/*
 * Shows the fingerprint prompt for either registering a fingerprint or logging in, and receives
 * the scan results through FingerprintCallback. The caller sets fingerPrintFragment, callback,
 * credentials and isRegistering before the dialog starts. onReady chooses between launching a
 * registration task and startAuthentication. Success is reported through onAuthenticated
 * (registration) or onComplete (login). onFailure either records a lockout and shows an alert, or
 * shows a read error and schedules retryAction. Every cancel path cancels the fragment's
 * cancellation signal so the sensor stops.
 */
package com.elterix.android.fingerprint;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.elterix.android.bookerobject.LoginCredentials;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import fingerprintauth.FingerprintAuthTask;
import fingerprintauth.FingerprintCallback;
import fingerprintauth.FingerprintDialogAction;
import fingerprintauth.FingerprintDialogListener;
import fingerprintauth.FingerprintSupport;

import app.util.AppUtils;

import org.joda.time.DateTime;

@Instrumented
@TargetApi(23)
public class FingerprintLoginDialogFragment extends DialogFragment implements FingerprintCallback {

    public TextView statusText, iconText;
    public FingerPrintFragment fingerPrintFragment;
    public FingerprintDialogListener callback;
    public Handler handler;
    public LoginCredentials credentials;
    /**
     * Created once per dialog; onFailure schedules this same instance on handler each time a read
     * error occurs.
     */
    public final FingerprintDialogAction retryAction = new FingerprintDialogAction(this,1);

    /**
     * Selects the branch in onReady, and whether cancelAndDismiss reports the cancellation to the
     * target fragment.
     */
    public boolean isRegistering;

    @Override
    public void onAuthenticated(FingerprintManager.AuthenticationResult result) {
        // callback is not null-checked here, unlike onComplete, so it must be set before a
        // registration scan can succeed.
        callback.onFingerprintRegistered(this);
        dismiss();
    }

    @Override
    public void onComplete(String result) {
        // The task's result string becomes the password, so credentials must be non-null when the
        // login flow completes.
        credentials.setPassword(result);
        if(callback != null) callback.onAuthenticated(this, this.credentials);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fingerprint_login, container, false);
        view.findViewById(R.id.fingerprint_cancel).setOnClickListener(v -> cancelAndDismiss());
        statusText = (TextView)view.findViewById(R.id.fingerprint_status);
        iconText = (TextView)view.findViewById(R.id.fingerprint_icon);
        // Posting to the view defers this action until the view is attached to its window.
        view.post(new FingerprintDialogAction(this,0));

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including back press or outside touch, not only the cancel
        // button, so the scan never outlives the dialog.
        if (fingerPrintFragment != null && fingerPrintFragment.authHelper != null && fingerPrintFragment.authHelper.cancellationSignal != null) {
            fingerPrintFragment.authHelper.cancellationSignal.cancel();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onFailure(String result, int errorCode) {
        if(errorCode == FingerprintSupport.errorCode) {
            // Lockout errors store the current time in milliseconds under last_fingerprint_lockout
            // in the private preference file named by feature_prefs.
            SharedPreferences.Editor prefs = getContext().getSharedPreferences(getString(R.string.feature_prefs), 0).edit();
            prefs.putLong(getString(R.string.last_fingerprint_lockout), DateTime.now().getMillis());
            prefs.commit();
            // Once the alert is gone the password prompt takes over (callback.onCanceled).
            AppUtils.Companion.showCustomAlertWithDismiss(getContext(), getString(R.string.fingerprint_login_failed_message), getString(R.string.fingerprint_toomany_attempts_heading), getString(R.string.ok),false,
                    (d, which) -> d.dismiss(), d -> cancelAndDismiss(), null
            );
        }else {
            try {
                statusText.setText(R.string.fingerprint_read_error);
                iconText.setTextColor(getActivity().getColor(R.color.red));
                // Shows the error in red, then runs retryAction 3000 ms (3 seconds) later. If the
                // view or activity is gone (handler not yet created, or getActivity() null), the
                // exception is caught and ignored.
                handler.postDelayed(retryAction, 3000);
            }catch(Exception ex) {

            }
        }
    }

    @Override
    public void onReady() {
        if(isRegistering) {
            // The authTask null check keeps a repeated onReady from launching a second
            // registration task on the same fragment.
            if (fingerPrintFragment.isFingerprintUsable() && fingerPrintFragment.authTask == null) {
                fingerPrintFragment.credentials.getPassword();
                fingerPrintFragment.authTask = new FingerprintAuthTask(fingerPrintFragment,0);
                AsyncTaskInstrumentation.execute(fingerPrintFragment.authTask, new Void[]{null});
            }
        }else {
            // In the login path, startAuthentication may return without starting anything if
            // fingerprint use is not possible or nothing is saved.
            fingerPrintFragment.startAuthentication();
        }
    }

    @Override
    public void onResume() {
        // Sizes the dialog window to its content before the superclass resumes it.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, on the main thread, so the delayed retry posted in onFailure runs on the
        // UI thread.
        handler = new Handler();
    }

    public void cancelAndDismiss() {
        if (fingerPrintFragment != null && fingerPrintFragment.authHelper != null && fingerPrintFragment.authHelper.cancellationSignal != null) {
            fingerPrintFragment.authHelper.cancellationSignal.cancel();
        }

        // The listener is told first. Outside registration this method does not dismiss the dialog
        // itself, so the listener handles closing it.
        if(callback != null) {
            callback.onCanceled(this);
        }

        if(isRegistering)
        {
            if(getTargetFragment() != null)
            {
                // In registration mode the target fragment gets RESULT_CANCELED, and the dialog is
                // dismissed only when such a target exists.
                getTargetFragment().onActivityResult(getTargetRequestCode(),Activity.RESULT_CANCELED,getActivity().getIntent());
                if(getDialog() != null)
                {
                    getDialog().dismiss();
                }
            }
        }
    }
}
