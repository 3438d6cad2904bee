package com.elterix.android.fingerprint;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.m_2;
import androidx.fragment.app.DialogFragment;

import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

import fingerprintauth.TermsClickListener;

/**
 * Terms dialog. Both buttons use TermsClickListener, told apart by the second argument: 1 for the
 * OK label and 0 for the cancel label.
 */
@Instrumented
public class FingerprintTermsDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        m_2 builder = new m_2(getActivity(),R.style.BookerAlertStyle);
        builder.k(R.string.fingerprint_terms_title);
        builder.e(R.string.fingerprint_terms);
        builder.h(R.string.fingerprint_ok, new TermsClickListener(this,1));
        builder.f(R.string.fingerprint_cancel, new TermsClickListener(this,0));

        return builder.c();
    }
}
