/*
 * Shows booking details for one appointment in a titleless dialog: when it was created and booked,
 * its source, booking number, order number and type. The appointment field must be set before the
 * view is created, since onCreateView reads it directly. onCreate and onCreateView are wrapped in
 * tracing calls: each tries to enter a trace, skips it on NoSuchFieldError, and exits just before
 * returning. The order number is tappable only while the order is open.
 */
package com.elterix.android.calendar.drawer.appointment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.calendar.ActionClickListener;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.tracing.TraceMachine;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@Instrumented
public class BookingInfoDialogFragment extends DialogFragment implements TraceFieldInterface
{
    /**
     * Set by the caller before the dialog is shown, and read in onCreateView.
     */
    public Appointment appointment;

    /**
     * Required by TraceFieldInterface; no trace is stored.
     */
    @Override
    public void _nr_setTrace(Trace trace)
    {
        // tracing is entered without a stored trace
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // Tracing starts here under the fragment name, before any method trace is entered.
        TraceMachine.startTracing("BookingInfoDialogFragment");
        while (true) {
            try {
                TraceMachine.enterMethod(null, "BookingInfoDialogFragment#onCreate", null);
            } catch (NoSuchFieldError e) {
                // tracing is skipped when it cannot be entered
            }
            break;
        }
        super.onCreate(bundle);
        TraceMachine.exitMethod();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        while (true) {
            try {
                TraceMachine.enterMethod(null, "BookingInfoDialogFragment#onCreateView", null);
            } catch (NoSuchFieldError e) {
                // tracing is skipped when it cannot be entered
            }
            break;
        }
        // Window.FEATURE_NO_TITLE must be requested before the dialog's content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = layoutinflater.inflate(R.layout.calendar_booking_info, viewgroup, false);
        View createdBar = view.findViewById(R.id.created_bar);
        View bookedBar = view.findViewById(R.id.booked_bar);
        TextView createdName = (TextView)createdBar.findViewById(R.id.bar_name);
        TextView bookedName = (TextView)bookedBar.findViewById(R.id.bar_name);
        // Full month name, day, year, then 12-hour time with an AM/PM marker; both bars use it.
        DateTimeFormatter datetimeformatter = DateTimeFormat.forPattern("MMMM d, Y h:mma");
        ((TextView)createdBar.findViewById(R.id.bar_detail)).setText(datetimeformatter.print(appointment.getDateCreated()));
        ((TextView)bookedBar.findViewById(R.id.bar_detail)).setText(datetimeformatter.print(appointment.getDateBooked()));
        ((TextView)view.findViewById(R.id.origin_text)).setText(appointment.getSourceName());
        ((TextView)view.findViewById(R.id.booking_number_text)).setText(appointment.getBookingNumber());
        TextView orderNumberText = (TextView)view.findViewById(R.id.order_number_text);
        orderNumberText.setText(Long.toString(appointment.getOrderID()));
        // A closed order is greyed and gets no listener; an open one runs ActionClickListener
        // action 3 on tap.
        if(appointment != null && appointment.isOrderClosed()) {
            orderNumberText.setTextColor(getResources().getColor(R.color.booker_dark_gray));
        } else {
            orderNumberText.setOnClickListener(new ActionClickListener(this, 3));
        }
        ((TextView)view.findViewById(R.id.type_text)).setText(appointment.getTypeName());
        // Both bars share one layout, so their captions are set here.
        createdName.setText("Created");
        bookedName.setText("Booked");
        // Exits the trace entered at the top of this method before returning the view.
        TraceMachine.exitMethod();
        return view;
    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }
}
