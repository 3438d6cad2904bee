/*
 * Shows one customer booked into a class, with the actions on their appointment: check in, undo
 * check in, take payment and remove. The appointment is read from the parent fragment's
 * selectedAppointment, so the parent must be a ClassDetailsBaseFragment that is also a ClassHost.
 * The check-in listeners and their callback write the updated appointment back there, then call
 * showProgress and updateButtons on this fragment. Back press returns to the roster page.
 */
package com.elterix.android.calendar.drawer.classes;

import app.util.FragmentNavigator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.tracing.TraceMachine;

@Instrumented
public class ClassCustomerFragment extends Fragment implements OnBackPressListener, TraceFieldInterface {
    public Button checkInButton;
    public Button removeButton;
    public Button takePaymentButton;
    public Button undoCheckInButton;
    public LinearLayout buttonsLayout;
    public TextView customerName;
    public ProgressBar progressBar;
    public View rootView;

    public BookerBarView statusBar;
    /**
     * Set in onCreateView from the parent fragment; every use casts it to
     * ClassDetailsBaseFragment.
     */
    public ClassHost host;

    /**
     * Holds the trace that is passed in through _nr_setTrace; this class only stores it.
     */
    public Trace _nr_trace;

    @Override
    public void _nr_setTrace(Trace trace) {
        this._nr_trace = trace;
    }

    @Override // com.elterix.android.interfaces.OnBackPressListener
    public boolean OnBackPressed() {
        // Always consumes the back press by returning true, and shows the roster page in its
        // place.
        ClassHost classHost = this.host;
        ClassPage classPage = ClassPage.ROSTER;
        ((ClassDetailsBaseFragment) classHost).showPage(ClassPage.ROSTER, null, false);
        return true;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Both branches make the same enterMethod call, so a NoSuchFieldError on the first try
        // leads to exactly one retry.
        try {
            TraceMachine.enterMethod(null, "ClassCustomerFragment#onCreateView", null);
        } catch (NoSuchFieldError e) {
            TraceMachine.enterMethod(null, "ClassCustomerFragment#onCreateView", null);
        }
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // The parent must implement ClassHost or this cast throws. It must also already hold
        // selectedAppointment, because the name and updateButtons below dereference it.
        this.host = (ClassHost) getParentFragment();
        this.rootView = layoutInflater.inflate(R.layout.class_customer_fragment, viewGroup, false);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.spinner);
        this.buttonsLayout = (LinearLayout) this.rootView.findViewById(R.id.buttonsLayout);
        Appointment appointment = ((ClassDetailsBaseFragment) this.host).selectedAppointment;
        RelativeLayout relativeLayout = (RelativeLayout) this.rootView.findViewById(R.id.customerLayout);
        this.statusBar = (BookerBarView) this.rootView.findViewById(R.id.statusText);
        this.customerName = (TextView) this.rootView.findViewById(R.id.customerName);
        this.checkInButton = (Button) this.rootView.findViewById(R.id.checkInButton);
        this.takePaymentButton = (Button) this.rootView.findViewById(R.id.takePaymentButton);
        this.undoCheckInButton = (Button) this.rootView.findViewById(R.id.undoCheckInButton);
        this.removeButton = (Button) this.rootView.findViewById(R.id.removeButton);
        // First and last name joined by one space, so "Ann" and "Lee" give "Ann Lee".
        this.customerName.setText(appointment.getCustomerFirstName() + " " + appointment.getCustomerLastName());
        // Runs only after every findViewById above, since updateButtons uses the status bar and
        // all four buttons.
        updateButtons();
        View view = this.rootView;
        TraceMachine.exitMethod();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sets the status label and then chooses button visibility by status ID. Only IDs 3 and 4 make
     * a button VISIBLE, IDs 2 and 5 only hide buttons, and other IDs leave visibility as it was.
     * For example, status 4 hides check in and shows undo; after an undo succeeds and the status
     * becomes 3, check in shows and undo hides again.
     */
    public void updateButtons() {
        Appointment appointment = ((ClassDetailsBaseFragment) this.host).selectedAppointment;
        this.statusBar.setLeftText(appointment.getStatusName());
        int statusID = appointment.getStatusID();
        // Status 2 hides only undo check in; the other buttons keep their current visibility.
        if (statusID != 2) {
            if (statusID != 3) {
                if (statusID != 4) {
                    // Status 5 always hides undo, payment and remove, and hides check in only when
                    // the guest is already checked in.
                    if (statusID == 5) {
                        if (appointment.isGuestCheckedIn()) {
                            this.checkInButton.setVisibility(View.GONE);
                        }
                        this.undoCheckInButton.setVisibility(View.GONE);
                        this.takePaymentButton.setVisibility(View.GONE);
                        this.removeButton.setVisibility(View.GONE);
                    }
                } else {
                    this.checkInButton.setVisibility(View.GONE);
                    this.undoCheckInButton.setVisibility(View.VISIBLE);
                }
            } else {
                this.checkInButton.setVisibility(View.VISIBLE);
                this.undoCheckInButton.setVisibility(View.GONE);
            }
        } else {
            this.undoCheckInButton.setVisibility(View.GONE);
        }
        // All four listeners are rebuilt on each call. This keeps the payment lambda's captured
        // appointment equal to the one just read from the host.
        this.checkInButton.setOnClickListener(new CheckInClickListener(this));
        // Take payment opens the order of the customer's class appointment.
        this.takePaymentButton.setOnClickListener(v -> FragmentNavigator.showOrders(appointment.getOrderID()));
        this.undoCheckInButton.setOnClickListener(new RevertCheckInClickListener(this));
        // Remove goes to the cancellation of the customer's class appointment.
        this.removeButton.setOnClickListener(v -> ((ClassDetailsBaseFragment) this.host).showPage(ClassPage.CANCEL_PAGE, null, true));
    }

    /**
     * Swaps the spinner with the whole buttons layout: true shows only the spinner, false shows
     * only the buttons.
     */
    public void showProgress(boolean show) {
        if (show) {
            this.progressBar.setVisibility(View.VISIBLE);
            this.buttonsLayout.setVisibility(View.GONE);
            return;
        }
        this.progressBar.setVisibility(View.GONE);
        this.buttonsLayout.setVisibility(View.VISIBLE);
    }
}
