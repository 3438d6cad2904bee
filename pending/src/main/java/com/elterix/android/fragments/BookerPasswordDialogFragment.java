/*
 * Builds a styled alert dialog whose body is the inflated password-entry layout. A title, an OK
 * label and a logout label are each handed to the builder, the two labels together with a listener
 * object. The input field is kept in a public field, and both listener objects are created with
 * this fragment as their argument.
 */
package com.elterix.android.fragments;

import android.app.Dialog;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.activity.m_2;
import androidx.appcompat.app.i;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.elterix.android.featureAnnouncement.announcementFragments.FingerPrintFeatureAnnouncement;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;

import dialogs.CRMFieldListAdapter;

import listeners.ChildFieldAdapter;

@Instrumented
public class BookerPasswordDialogFragment extends DialogFragment implements TraceFieldInterface {

    public FragmentManager fragmentManager;
    public EditText passwordInput;
    public FingerPrintFeatureAnnouncement fingerPrintFeatureAnnouncement;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.booker_ask_password_fragment, null);
        // Posting queues the m_2 runnable, built with this fragment and 14, until the view is
        // attached, so it does not run while the dialog is still being built.
        view.post(new m_2(this, 14));

        // This field stays null until onCreateDialog has run, and it is set once per created
        // dialog.
        passwordInput = view.findViewById(R.id.booker_input);

        // Build the dialog
        androidx.appcompat.app.m_2 builder = new androidx.appcompat.app.m_2(getActivity(), R.style.BookerAlertStyle);
        i params = (i) builder.s;
        params.q = view;

        //normal click
        OnClickListener clickListener = new CRMFieldListAdapter(this, 2);
        OnClickListener cancelClickListener = new ChildFieldAdapter(this);
        params.d = getActivity().getString(R.string.validating_credentials_title);
        builder.j(getActivity().getString(R.string.ok), clickListener);

        builder.f(R.string.logout_button_text, cancelClickListener);

        return builder.c();
    }
}
