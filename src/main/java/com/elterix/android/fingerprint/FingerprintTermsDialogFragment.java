/*
 * Builds the fingerprint terms alert with the app's alert style. Both buttons use
 * TermsClickListener bound to this fragment, with 1 for the OK button and 0 for cancel, so the
 * listener can tell which button was pressed.
 */
package com.elterix.android.fingerprint;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

import fingerprintauth.TermsClickListener;

@Instrumented
public class FingerprintTermsDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.BookerAlertStyle);
        builder.setTitle(R.string.fingerprint_terms_title);
        builder.setMessage(R.string.fingerprint_terms);
        // The second constructor argument is the only thing that distinguishes the two listeners.
        builder.setPositiveButton(R.string.fingerprint_ok, new TermsClickListener(this,1));
        builder.setNegativeButton(R.string.fingerprint_cancel, new TermsClickListener(this,0));

        return builder.create();
    }
}
