/*
 * Builds the cancellation screen for the appointment held in the shared AppointmentViewModel. The
 * fee choice and policy item are read from the model, and the location's cancellation policy
 * decides whether a fee applies, which notice is shown and whether the reason section appears. The
 * reason and charge lists, the header action and the confirm button are wired to adapters and
 * listeners built with this fragment, and their arguments 0 and 1 tell each pair apart. The public
 * fields are the state those objects receive. Once the view exists, the model's cancellationResult
 * is observed for the outcome.
 */
package com.elterix.android.calendar.drawer.cancellation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elterix.android.attribution.ObserverDispatcher;
import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.CancellationPolicy;
import com.elterix.android.bookerobject.LocationTime;
import com.elterix.android.calendar.AppointmentViewModel;
import com.elterix.android.calendar.CalendarBaseFragment;
import com.elterix.android.calendar.CalendarListAdapter;
import com.elterix.android.orders.posDesignFlow.payment.ExtKt;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;

import calendar.listener.CancellationClickListener;
import calendar.listener.ItemClickListener;
import com.elterix.android.calendar.drawer.cancellation.ReasonListAdapter;
import app.dialogs.BookerMessageFragmentDialog;

import org.joda.time.DateTime;
import org.joda.time.Hours;

public class CancellationFragment extends CalendarBaseFragment {
    public View rootView;
    /**
     * Set to true when the appointment is cancelled early enough, when WAIVE is chosen, or when
     * the policy is inactive.
     */
    public boolean feeWaived = false;
    public ChargeFeeWhen chargeFeeWhen;
    public CalendarListAdapter chargeAdapter;
    public ReasonListAdapter reasonAdapter;
    public CancellationPolicy.Item cancellationItem;
    /**
     * Both selections start at the first row of their list.
     */
    public int selectedReasonIndex = 0;
    public int selectedChargeIndex = 0;
    public Appointment appointment;
    public BookerMessageFragmentDialog resultMessages;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on attach, so back handling is in place before the view is built.
        ExtKt.setDefaultBackNavigation(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.calendar_appointment_cancel_fragment, container, false);

        AppointmentViewModel model = getAppointmentViewModel();

        this.chargeFeeWhen = model.chargeFeeWhen;
        this.cancellationItem = model.cancellationItem;
        this.appointment = getAppointmentViewModel().appointment;

        // With no choice stored in the model, the fee defaults to being charged later.
        if(this.chargeFeeWhen == null) this.chargeFeeWhen = ChargeFeeWhen.LATER;

        CancellationPolicy cancellationPolicy = CancellationPolicy.getCancellationPolicy();

        // With no policy, the screen backs out. The lists and buttons are never wired, but
        // resultMessages is still built and the view is returned.
        if(cancellationPolicy != null) {
            DateTime currentTime = LocationTime.getCurrentLocationTime();
            DateTime startTime = appointment.getStartTime();
            // hoursBetween counts whole hours and is negative for a start already past. With a
            // limit of 24, a start 23.5 hours away gives 23, so the fee shows; a start exactly 24
            // hours away gives 24, so the fee is waived and its section hidden. An active policy
            // under the limit keeps the fee bar, labelled as a cancellation fee.
            if (cancellationPolicy.isActive() && Hours.hoursBetween(currentTime, startTime).getHours() >= cancellationPolicy.getHoursLimit()) {
                this.feeWaived = true;
                rootView.findViewById(R.id.cancellation_fee_layout).setVisibility(View.GONE);
                ((TextView) rootView.findViewById(R.id.cancellation_notice)).setText(R.string.appointment_cancellation_no_fee);
                ((TextView) rootView.findViewById(R.id.cancellation_notice)).setTextColor(getResources().getColor(R.color.booker_black));
            } else if (cancellationPolicy.isActive()) {
                ((BookerBarView) rootView.findViewById(R.id.cancellation_fee)).setLeftText("CANCELLATION FEE");
            } else {
                ((TextView) rootView.findViewById(R.id.cancellation_notice)).setText(R.string.appointment_cancellation_confirm);
                ((TextView) rootView.findViewById(R.id.cancellation_notice)).setTextColor(getResources().getColor(R.color.booker_black));
                // An inactive policy gets a plain confirmation notice and no fee section.
                rootView.findViewById(R.id.cancellation_fee_layout).setVisibility(View.GONE);
            }

            ((BookerBarView) rootView.findViewById(R.id.header)).setRightTextClick(new CancellationClickListener(this, 0));

            if(this.chargeFeeWhen == null)this.chargeFeeWhen = ChargeFeeWhen.LATER;
            // Choosing WAIVE waives the fee even when the policy would charge it.
            if(this.chargeFeeWhen == ChargeFeeWhen.WAIVE) this.feeWaived = true;
            // An inactive policy waives the fee whatever was chosen.
            if(!cancellationPolicy.isActive()) this.feeWaived = true;

            ListView reasonList    = (ListView)rootView.findViewById(R.id.cancellation_reason_list);
            ListView chargeFeeList = (ListView)rootView.findViewById(R.id.cancellation_charge_list);

            reasonAdapter = new ReasonListAdapter(this);
            reasonList.setAdapter(reasonAdapter);
            // Argument 0 marks the reason list and 1 the charge list; the two
            // CancellationClickListeners likewise use 0 for the header and 1 for confirm.
            reasonList.setOnItemClickListener(new ItemClickListener(this, model, 0));
            chargeAdapter = new CalendarListAdapter(this);
            chargeFeeList.setAdapter(chargeAdapter);
            chargeFeeList.setOnItemClickListener(new ItemClickListener(this, model, 1));

            rootView.findViewById(R.id.confirm_button).setOnClickListener(new CancellationClickListener(this, 1));

            //reason section
            if(cancellationPolicy.getReasons() != null && cancellationPolicy.getReasons().size() > 0  && cancellationPolicy.isEnableCancellationReasons()){
                // Shown only if the policy has at least one reason and reasons are enabled; the
                // label ends in "(Required)" or "(Optional)".
                String sectionText = "Cancellation Reason (";
                if(cancellationPolicy.isRequiredCancellationReasons())sectionText += "Required)";
                else sectionText += "Optional)";
                ((BookerBarView) rootView.findViewById(R.id.cancellation_reason_required)).setLeftText(sectionText);
            } else {
                rootView.findViewById(R.id.cancellation_reason_layout).setVisibility(View.GONE);
            }
        } else {
            getActivity().onBackPressed();
        }

        // Only prepared here with its success and failure texts; this method does not show it.
        resultMessages = new BookerMessageFragmentDialog();
        resultMessages.successMessage = getString(R.string.appointment_cancel_success);
        resultMessages.failureMessage = getString(R.string.appointment_cancel_fail);

        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here rather than in onCreateView because the view lifecycle owner exists only
        // once a view has been created, and it stops the observer when the view is destroyed.
        getAppointmentViewModel().cancellationResult.observe(getViewLifecycleOwner(), new ObserverDispatcher(this, 1));
    }
}
