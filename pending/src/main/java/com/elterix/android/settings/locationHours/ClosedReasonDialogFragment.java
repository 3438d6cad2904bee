/*
 * Shows a dialog asking for the reason a date is closed: it reads the "index" argument, casts the
 * target fragment to DateSelectTarget, inflates the reason layout and keeps its EditText, then
 * hands this fragment and the target to the confirm listener.
 */
package com.elterix.android.settings.locationHours;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.m_2;
import androidx.fragment.app.DialogFragment;

import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class ClosedReasonDialogFragment extends DialogFragment implements TraceFieldInterface {
    public int closedIndex = 0;
    /**
     * Stays null until onCreateDialog inflates the layout.
     */
    public EditText reasonInput;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Throws if no arguments were set; a missing "index" key gives 0.
        closedIndex = this.getArguments().getInt("index");
        // A target fragment that is not a DateSelectTarget causes a ClassCastException here.
        DateSelectTarget target = (DateSelectTarget) getTargetFragment();
        m_2 builder = new m_2(getActivity(), R.style.BookerAlertStyle);
        builder.k(R.string.confirm_adding_closed_date_title);

        // Passing this lets the listener read closedIndex and reasonInput when OK is pressed.
        builder.h(android.R.string.ok, new ReasonConfirmListener(this, target));
        builder.f(android.R.string.cancel, new ReasonCancelListener());

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_reason, null);
        reasonInput = (EditText)dialogView.findViewById(R.id.reason);
        // attach the custom reason view to the dialog
        ((androidx.appcompat.app.i) builder.s).q = dialogView;


        return builder.c();
    }
}
