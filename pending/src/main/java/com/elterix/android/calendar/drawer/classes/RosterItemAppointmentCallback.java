/*
 * Handles the reply to a roster item tap. On success it stops the roster loading state, puts the
 * returned appointment in place of the adapter's matching entry, and refreshes the list. It then
 * may open the appointment screen. On failure it stops loading and reports the error through the
 * roster's details fragment.
 */
package com.elterix.android.calendar.drawer.classes;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.SingleAppointmentResult;
import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.calendar.drawer.appointment.AppointmentListAdapter;

import java.util.ArrayList;

import navigation.NavigationHelper;

class RosterItemAppointmentCallback extends ApiResultCallback<SingleAppointmentResult> {

    final RosterItemClickListener listener;

    RosterItemAppointmentCallback(RosterItemClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void handleResponse(SingleAppointmentResult result) {
        AppointmentListAdapter adapter = listener.adapter;
        Appointment appointment = result.getAppointment();
        // The list is changed and redrawn while the adapter's monitor is held.
        synchronized (adapter) {
            ClassRosterFragment fragment = (ClassRosterFragment) adapter.owner;
            ClassRosterFragment.setRosterLoading(fragment, false);
            // Swap the updated appointment into the roster list.
            for (int i = 0; i < ((ArrayList) adapter.items).size(); i++) {
                // Removing and then re-adding at the same index keeps the size and order. Every
                // entry with a matching id is replaced, not just the first.
                if (((Appointment) ((ArrayList) adapter.items).get(i)).getId() == appointment.getId()) {
                    ((ArrayList) adapter.items).remove(i);
                    ((ArrayList) adapter.items).add(i, appointment);
                }
            }
            adapter.notifyDataSetChanged();
        }
        // The check uses the tapped appointment held by the listener, not the refreshed one from
        // the result.
        if(listener.adapter.context instanceof FragmentActivity && !listener.appointment.isCheckedInInService()) {
            NavigationHelper.openAppointment((FragmentActivity) listener.adapter.context, result.getAppointment());
        }
    }

    @Override
    public void handleFailure(VolleyError e) {
        // The loading state is cleared before the error is reported, as in the success path.
        ClassRosterFragment.setRosterLoading((ClassRosterFragment) listener.adapter.owner, false);
        ((ClassRosterFragment) listener.adapter.owner).detailsFragment.handleError(e);
    }
}
