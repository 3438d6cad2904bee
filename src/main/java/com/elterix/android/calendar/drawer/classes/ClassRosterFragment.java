/*
 * Shows a class's details and the roster of customers booked into it. onCreateView fills the
 * header from the host's classInstance, then requests the appointments for that class instance.
 * The response is stored in the host's appointments, shown in the list through an
 * AppointmentListAdapter, and summarised as a booked/capacity count. The static showProgress lets
 * RosterCheckInClickListener swap the spinner and the list while its request runs.
 */
package com.elterix.android.calendar.drawer.classes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.Responses.AppointmentsResult;
import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.ClassInstance;
import com.elterix.android.calendar.drawer.appointment.AppointmentListAdapter;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.tracing.TraceMachine;

import app.util.AppFonts;

import java.util.ArrayList;

@Instrumented
public class ClassRosterFragment extends Fragment implements TraceFieldInterface {
    public AppointmentListAdapter adapter;
    public TextView capacityText;
    public ClassHost host;
    public ProgressBar progressBar;
    /**
     * Assigned only when the appointments request succeeds, so showProgress must not be called
     * before the first successful response.
     */
    public ListView rosterList;

    public View rootView;

    public Trace _nr_trace;

    @Override
    public void _nr_setTrace(Trace trace) {
        this._nr_trace = trace;
    }

    /**
     * Static, so callers pass the fragment in. true shows only the spinner and hides the list;
     * false does the reverse.
     */
    public static void showProgress(ClassRosterFragment classRosterFragment, boolean show) {
        if (show) {
            classRosterFragment.progressBar.setVisibility(View.VISIBLE);
            classRosterFragment.rosterList.setVisibility(View.GONE);
            return;
        }
        classRosterFragment.progressBar.setVisibility(View.GONE);
        classRosterFragment.rosterList.setVisibility(View.VISIBLE);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        try {
            TraceMachine.enterMethod(null, "ClassRosterFragment#onCreateView", null);
        } catch (NoSuchFieldError e) {
            TraceMachine.enterMethod(null, "ClassRosterFragment#onCreateView", null);
        }
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // The parent fragment must implement ClassHost, and every later use casts it on to
        // ClassDetailsBaseFragment.
        this.host = (ClassHost) getParentFragment();
        this.rootView = layoutInflater.inflate(R.layout.class_roster_fragment, viewGroup, false);
        this.capacityText = (TextView) this.rootView.findViewById(R.id.classCapacity);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.spinner);
        // The host must hold classInstance before this view is created, because every header field
        // and the request below read it.
        ClassInstance classInstance = ((ClassDetailsBaseFragment) this.host).classInstance;
        TextView classNameText = (TextView) this.rootView.findViewById(R.id.className);
        TextView classTimeText = (TextView) this.rootView.findViewById(R.id.classTime);
        TextView classTimeIcon = (TextView) this.rootView.findViewById(R.id.classTimeIcon);
        TextView classRoomText = (TextView) this.rootView.findViewById(R.id.classRoom);
        TextView classRoomIcon = (TextView) this.rootView.findViewById(R.id.classRoomIcon);
        TextView classStaffText = (TextView) this.rootView.findViewById(R.id.classStaff);
        TextView classStaffIcon = (TextView) this.rootView.findViewById(R.id.classStaffIcon);
        TextView classCapacityIcon = (TextView) this.rootView.findViewById(R.id.classCapacityIcon);
        Button button = (Button) this.rootView.findViewById(R.id.addToClassButton);
        // The four icon labels use the Font Awesome typeface from AppFonts, so their text draws as
        // icon glyphs.
        classTimeIcon.setTypeface(AppFonts.getFontAwesome(getActivity()));
        classStaffIcon.setTypeface(AppFonts.getFontAwesome(getActivity()));
        classRoomIcon.setTypeface(AppFonts.getFontAwesome(getActivity()));
        classCapacityIcon.setTypeface(AppFonts.getFontAwesome(getActivity()));
        classNameText.setText(classInstance.getTreatmentName());
        classRoomText.setText(classInstance.getRoomName());
        classStaffText.setText(classInstance.getEmployeeFullName());
        // Start and end are each formatted with the pattern "h:mma", so in an English locale a
        // class from 9:00 to 10:30 in the morning reads "9:00AM - 10:30AM".
        classTimeText.setText(classInstance.getStartDateTime().toString("h:mma") + " - " + classInstance.getEndDateTime().toString("h:mma"));
        // Opens the customer search to add a customer to the class.
        button.setOnClickListener(v -> ((ClassDetailsBaseFragment) this.host).showPage(ClassPage.ADD_CUSTOMER, null, true));
        // With, for example, 10 reserved of 10, the button only gets a transparent blue
        // background. Its click listener stays set, so the add page can still be opened.
        if (classInstance.getNumReserved().intValue() >= classInstance.getTotalCapacity().intValue()) {
            button.setBackgroundColor(getResources().getColor(R.color.booker_blue_transparent));
        }
        // The request is made in each onCreateView, so the roster reloads whenever the view is
        // recreated.
        BookerApi.findAppointmentsByClassInstanceIDs(this, ((ClassDetailsBaseFragment) this.host).classInstance.getID(), new ApiResultCallback<AppointmentsResult>() {

            @Override // com.elterix.android.api.ApiResultCallback
            public void handleResponse(AppointmentsResult appointmentsResult) {
                ((ClassDetailsBaseFragment) ClassRosterFragment.this.host).appointments = (ArrayList<Appointment>) appointmentsResult.getResult();
                // The list view is only looked up here; on failure rosterList stays unset.
                ClassRosterFragment.this.rosterList = (ListView) ClassRosterFragment.this.rootView.findViewById(R.id.classRosterListView);
                ClassRosterFragment classRosterFragment = ClassRosterFragment.this;
                // The adapter receives this fragment as its owner, which
                // RosterCheckInClickListener later casts back to ClassRosterFragment.
                classRosterFragment.adapter = new AppointmentListAdapter(classRosterFragment, classRosterFragment.getActivity(), (ArrayList<Appointment>) appointmentsResult.getResult());
                ClassRosterFragment.this.rosterList.setAdapter(ClassRosterFragment.this.adapter);
                // The count is the number of returned appointments, not getNumReserved, so 7
                // appointments in a class of capacity 12 show "7/12".
                ClassRosterFragment.this.capacityText.setText(((ClassDetailsBaseFragment) ClassRosterFragment.this.host).appointments.size() + "/" + ((ClassDetailsBaseFragment) ClassRosterFragment.this.host).classInstance.getTotalCapacity());
            }

            // Only forwards the error to the host; the spinner and list visibility are left
            // unchanged.
            @Override // com.elterix.android.api.ApiResultCallback
            public void handleFailure(VolleyError volleyError) {
                ((ClassDetailsBaseFragment) ClassRosterFragment.this.host).showError(volleyError);
            }
        });
        View view = this.rootView;
        TraceMachine.exitMethod();
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
    }
}
