/*
 * Shows the date, start and end times, processing durations and recovery toggle of the appointment
 * held in the shared AppointmentViewModel, and wires taps on them to listener and callback classes
 * that receive this fragment and the view model. onCreateView copies the selected slot's warnings,
 * the appointment shape and its updateable treatment into fields and views, and picks the header,
 * duration and toggle states from the treatment. onViewCreated then observes the view model's
 * next-availability data for as long as the view lives. onAttach routes the back press to
 * finishFragment.
 */
package com.elterix.android.calendar.drawer.date;

import kotlin.Unit;

import androidx.navigation.fragment.NavHostFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elterix.android.abtest.FeatureFlag;
import com.elterix.android.api.Responses.AvailabilitySlot;
import com.elterix.android.bookerobject.AppointmentTreatment;
import com.elterix.android.bookerobject.LocationDaySchedule;
import com.elterix.android.calendar.AppointmentViewModel;
import com.elterix.android.calendar.CalendarBaseFragment;
import com.elterix.android.calendar.Shapes.AppointmentShape;
import com.elterix.android.attribution.ObserverDispatcher;
import com.elterix.android.orders.posDesignFlow.payment.ExtKt;
import com.elterix.android.views.BookerBarView;
import com.elterix.android.views.BookerSwitchBarView;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.calendar.datedetails.DateDetailsClickListener;
import app.calendar.datedetails.DetailsCallback;
import app.calendar.datedetails.CheckedChangeDispatcher;
import app.calendar.datedetails.ServiceErrorClickListener;
import app.calendar.datedetails.TimeRangeClickListener;
import holder.TimeSelectionCallback;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * A simple {@link Fragment} subclass.
 */
@Instrumented
public class DateDetailsFragment extends CalendarBaseFragment {

    /**
     * Passed as the first argument to the DetailsCallback built for the end-time bar.
     */
    public static final int NO_POSITION = 0;

    /**
     * Set from a feature flag on each onCreateView; when true, the header's right-hand text is
     * cleared instead of getting a click listener.
     */
    public boolean hideNextAvailableSlot;
    public BookerBarView dateBar, startTimeBar, endTimeBar;
    public AppointmentTreatment treatment;
    public LocationDaySchedule schedule;

    /**
     * Built in onCreateView with pattern h:mm a, so a time of 14:05 prints as 2:05 PM.
     */
    public DateTimeFormatter timeFormatter;

    public AppointmentShape appointmentShape;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // Registers finishFragment as this fragment's back handler; returning Unit lets the method
        // reference serve as a Kotlin no-argument function.
        ExtKt.onBackPressed(this, this::finishFragment);
    }

    /**
     * Back from the date page closes an open date picker and returns to the details page.
     */
    public final Unit finishFragment() {
        getDrawerViewModel().dismissDatePicker();
        NavHostFragment.findNavController(this).navigateUp();
        return Unit.INSTANCE;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        hideNextAvailableSlot = FeatureFlag.HIDE_NEXT_AVAILABLE_TIME_SLOT_BUTTON.isFeatureEnabled();

        // All state comes from the shared AppointmentViewModel; treatment is the shape's
        // updateable treatment, so the time bars below show that object's times.
        AppointmentViewModel viewModel = getAppointmentViewModel();
        AvailabilitySlot slot = viewModel.selectedSlot;
        appointmentShape = viewModel.appointmentShape;
        treatment = appointmentShape.getTreatmentUpdateable();
        schedule = viewModel.locationDaySchedule;

        timeFormatter = DateTimeFormat.forPattern("h:mm a");

        final View rootView = inflater.inflate(R.layout.calendar_appointment_date, container, false);

        final BookerBarView headerBar = (BookerBarView) rootView.findViewById(R.id.booker_header);
        dateBar = (BookerBarView) rootView.findViewById(R.id.calendar_details_date_date);
        startTimeBar = (BookerBarView) rootView.findViewById(R.id.calendar_details_date_startTime);
        endTimeBar = (BookerBarView) rootView.findViewById(R.id.calendar_details_date_endTime);
        BookerBarView durationProcessing = (BookerBarView) rootView.findViewById(R.id.calendar_details_date_duration_processing);
        BookerBarView durationStart = (BookerBarView) rootView.findViewById(R.id.calendar_details_date_duration_start);
        BookerBarView durationFinish = (BookerBarView) rootView.findViewById(R.id.calendar_details_date_duration_finish);
        ViewGroup durationLayout = (ViewGroup) rootView.findViewById(R.id.calendar_details_date_duration_layout);
        BookerSwitchBarView recoveryToggle = rootView.findViewById(R.id.recovery_time_switch);
        // The date bar shows the shape's appointment date with the Joda pattern EE MMM d, YYYY:
        // short weekday, short month, day and year.
        dateBar.setRightText(appointmentShape.getAppointmentDate().toString("EE MMM d, YYYY"));
        durationProcessing.setRightTextColor(ContextCompat.getColor(getContext(), R.color.booker_dark_gray));
        durationStart.setRightTextColor(ContextCompat.getColor(getContext(), R.color.booker_dark_gray));
        durationFinish.setRightTextColor(ContextCompat.getColor(getContext(), R.color.booker_dark_gray));

        // Warnings are built only when a slot is selected and it carries reason messages;
        // otherwise the warnings layout stays as inflated.
        if (slot != null && slot.getReasonMessages() != null) {
            LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.availability_warnings);
            // 0 means no colour: the Available values No and YesWarn pick red and orange, while
            // null or any other value leaves each row's background as inflated.
            int color = 0;
            if (slot.getAvailable() != null) {
                switch (slot.getAvailable()) {
                    case "No":
                        color = R.color.alert_red;
                        break;
                    case "YesWarn":
                        color = R.color.alert_orange;
                        break;
                }
            }

            // One row per reason, inflated with attachToRoot false so it takes the container's
            // layout parameters and is then added explicitly; an empty list adds nothing.
            for (String reason : slot.getReasonMessages()) {
                TextView alertText = (TextView) inflater.inflate(R.layout.availability_alert_item, ll, false);
                alertText.setText(reason);
                if (color != 0) {
                    alertText.setBackgroundColor(ContextCompat.getColor(getContext(), color));
                }
                ll.addView(alertText);
            }
        }

        // The header has three cases, and each one just clears the right text when
        // hideNextAvailableSlot is set: a two-staff service and a missing treatment get grey text
        // with ServiceErrorClickListener (1 and 0), and any other service gets
        // DateDetailsClickListener with the view model.
        if (headerBar != null) {
            if (treatment != null && treatment.getTreatment() != null) {
                if (treatment.getTreatment().needTwoStaff()) {
                    if (hideNextAvailableSlot) {
                        headerBar.setRightText("");
                    } else {
                        headerBar.setRightTextColor(ContextCompat.getColor(getContext(), R.color.booker_dark_gray));
                        headerBar.setRightTextClick(new ServiceErrorClickListener(this, 1));
                    }
                } else {
                    if (hideNextAvailableSlot) {
                        headerBar.setRightText("");
                    } else {
                        headerBar.setRightTextClick(new DateDetailsClickListener(this, viewModel, 0));
                    }
                }
            } else {
                if (hideNextAvailableSlot) {
                    headerBar.setRightText("");
                } else {
                    headerBar.setRightTextColor(ContextCompat.getColor(getContext(), R.color.booker_dark_gray));
                    headerBar.setRightTextClick(new ServiceErrorClickListener(this, 0));
                }
            }
        }

        // With a treatment, both time bars show its start and end through timeFormatter; the
        // duration block is filled only when the treatment requires processing time, and is hidden
        // otherwise.
        if (treatment != null) {
            startTimeBar.setRightText(timeFormatter.print(treatment.getStartDateTime()));
            endTimeBar.setRightText(timeFormatter.print(treatment.getEndDateTime()));

            if (treatment.isRequiresProcessingTime()) {
                endTimeBar.setRightTextColor(ContextCompat.getColor(getContext(), R.color.booker_dark_gray));
                // Each part is printed as its number plus min, so a start duration of 30 gives 30
                // min.
                durationStart.setRightText(treatment.getStartTimeDuration() + " min");
                durationProcessing.setRightText(treatment.getProcessingTimeDuration() + " min");
                durationFinish.setRightText(treatment.getFinishTimeDuration() + " min");
            } else {
                endTimeBar.setRightTextColor(ContextCompat.getColor(getContext(), R.color.booker_blue));
                durationLayout.setVisibility(View.GONE);
            }

        } else {
            startTimeBar.setRightText("Select a Start Time");
            endTimeBar.setRightText("Select a End Time");
            durationLayout.setVisibility(View.GONE);
        }

        // Both callbacks hold this fragment and the view model; they are handed to the time bars'
        // TimeRangeClickListener instances below.
        TimeSelectionCallback timeSelectionCallback = new TimeSelectionCallback(this, viewModel);
        DetailsCallback processingCallback = new DetailsCallback(NO_POSITION, this, viewModel);

        // With no treatment this block is skipped, so the recovery toggle stays visible with its
        // inflated checked state.
        if (treatment != null) {

            // The toggle is shown only when the service defines room or employee recovery; it
            // starts checked when either recovery duration on this treatment is above 0, for
            // example 0 room and 15 employee minutes.
            if (treatment.getTreatment() != null
                    && (treatment.getTreatment().hasRoomRecovery()
                    || treatment.getTreatment().hasEmployeeRecovery())) {

                if (treatment.getRoomRecoveryDuration() > 0
                        || treatment.getEmployeeRecoveryDuration() > 0) {
                    recoveryToggle.getRightSwitch().setChecked(true);

                } else {
                    recoveryToggle.getRightSwitch().setChecked(false);

                }
            } else {
                //hiding entire view when service has no recovery time associated
                recoveryToggle.setVisibility(View.GONE);

            }
        }

        // This is attached after the setChecked calls, so setting the starting state does not fire
        // CheckedChangeDispatcher.
        recoveryToggle.getRightSwitch().setOnCheckedChangeListener(
                new CheckedChangeDispatcher(this, viewModel, 0)
        );

        // The date bar always gets its listener, but an appointment linked to a parent is greyed
        // and disabled, so taps on it do not reach the listener.
        dateBar.setOnClickListener(new DateDetailsClickListener(this, viewModel, 1));
        if (appointmentShape.getParentLinkAppointmentShape() != null) {
            dateBar.setRightTextColor(ContextCompat.getColor(getContext(), R.color.booker_dark_gray));
            dateBar.setEnabled(false);
        }

        startTimeBar.setOnClickListener(new TimeRangeClickListener(this, timeSelectionCallback, 0));
        endTimeBar.setOnClickListener(new TimeRangeClickListener(this, processingCallback, 1));

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppointmentViewModel vm = getAppointmentViewModel();

        // Observing with the view lifecycle owner, which exists only once the view is created,
        // removes the observer when the view is destroyed, so re-created views do not stack
        // observers.
        vm.nextAvailabilityLive.observe(getViewLifecycleOwner(), new ObserverDispatcher(this, 5));
    }
}
