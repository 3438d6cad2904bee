/*
 * Checks in one appointment straight from a roster row. Only status IDs 2 and 3 send a request;
 * any other status makes the click do nothing, not even show the spinner. While the request runs,
 * the spinner replaces the list. On success the returned appointment replaces the matching entries
 * in the adapter's primaryData and the adapter redraws. On failure the list comes back and the
 * host shows the error.
 */
package com.elterix.android.calendar.drawer.classes;

import android.view.View;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.Responses.SingleAppointmentResult;
import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.calendar.drawer.appointment.AppointmentListAdapter;

import java.util.ArrayList;

public final class RosterCheckInClickListener implements View.OnClickListener {
    public final AppointmentListAdapter adapter;
    public final Appointment appointment;

    public RosterCheckInClickListener(AppointmentListAdapter appointmentListAdapter, Appointment appointment) {
        this.adapter = appointmentListAdapter;
        this.appointment = appointment;
    }

    @Override
    public final void onClick(View view) {
        final Appointment appointment = this.appointment;
        if (appointment.getStatusID() == 2 || appointment.getStatusID() == 3) {
            // The adapter's owner must be a ClassRosterFragment whose list has already loaded, or
            // this cast or showProgress fails.
            ClassRosterFragment.showProgress((ClassRosterFragment) this.adapter.owner, true);
            BookerApi.updateAppointmentStatus(null, this, appointment, BookerApi.AppointmentStatus.CHECK_IN, new ApiResultCallback<SingleAppointmentResult>() {

                @Override // com.elterix.android.api.ApiResultCallback
                public void handleResponse(SingleAppointmentResult singleAppointmentResult) {
                    AppointmentListAdapter listAdapter = RosterCheckInClickListener.this.adapter;
                    Appointment updated = singleAppointmentResult.getAppointment();
                    // Holds the adapter's lock while changing its list and notifying, so other
                    // code synchronized on the same adapter cannot interleave.
                    synchronized (listAdapter) {
                        ClassRosterFragment owner = (ClassRosterFragment) listAdapter.owner;
                        int i = 0;
                        ClassRosterFragment.showProgress(owner, false);
                        // Replace the matching appointment in place with the updated one
                        for (; i < ((ArrayList) listAdapter.primaryData).size(); i++) {
                            // The loop does not stop at the first match, so every entry with that
                            // ID is replaced. Removing and then adding at the same index keeps
                            // size and order: a match at index 2 of 5 stays at index 2 in a list
                            // of 5.
                            if (((Appointment) ((ArrayList) listAdapter.primaryData).get(i)).getId() == updated.getId()) {
                                ((ArrayList) listAdapter.primaryData).remove(i);
                                ((ArrayList) listAdapter.primaryData).add(i, updated);
                            }
                        }
                        listAdapter.notifyDataSetChanged();
                    }
                }

                @Override // com.elterix.android.api.ApiResultCallback
                public void handleFailure(VolleyError volleyError) {
                    // Restores the list before reporting, so a failed check in leaves the roster
                    // usable.
                    ClassRosterFragment.showProgress((ClassRosterFragment) RosterCheckInClickListener.this.adapter.owner, false);
                    ((ClassDetailsBaseFragment) ((ClassRosterFragment) RosterCheckInClickListener.this.adapter.owner).host).showError(volleyError);
                }
            });
        }
    }
}
