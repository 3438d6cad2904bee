/*
 * Handles the outcome of one page request for a customer's appointments in one year. A response is
 * dropped if the fragment's selected year has changed since the request. Otherwise new
 * appointments are merged into the list from the previous event for the same customer and year,
 * skipping repeated IDs and, if a staff member is set, appointments not assigned to them. The
 * merged list is sorted by date and time, and the callback decides whether more pages may load.
 * Both success and failure post a sticky AppointmentListEvent carrying the list.
 */
package com.elterix.android.customer.Summary.Appointment;

import events.AppointmentListEvent;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.CustomerAppointmentsStaffFilter;
import com.elterix.android.api.Responses.AppointmentResult;
import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.Customer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

class AppointmentLoadCallback extends ApiResultCallback<AppointmentResult> {

    final CustomerProfileAppointmentListFragment fragment;
    final int requestYear;
    final AppointmentListEvent prevEvent;
    final Customer customer;
    /**
     * -1 means no staff filter: every non-null appointment with a new ID is kept.
     */
    final long staffEmployeeId;
    final boolean useCrmApi;
    final int page;

    public AppointmentLoadCallback(CustomerProfileAppointmentListFragment fragment, int requestYear,
                            AppointmentListEvent prevEvent, Customer customer,
                            long staffEmployeeId, boolean useCrmApi, int page) {
        this.fragment = fragment;
        this.requestYear = requestYear;
        this.prevEvent = prevEvent;
        this.customer = customer;
        this.staffEmployeeId = staffEmployeeId;
        this.useCrmApi = useCrmApi;
        this.page = page;
    }

    @Override
    public void handleResponse(AppointmentResult result) {
        if (requestYear != fragment.selectedYear) {
            return; // user switched year mid-flight — discard stale result
        }

        // Seed from cached list for this year so pagination accumulates correctly
        ArrayList<Appointment> orders = new ArrayList<>();
        if (prevEvent != null && prevEvent.appointments != null
                && prevEvent.customerId == customer.getCustomerID()
                && prevEvent.year == requestYear) {
            // This reuses the previous event's list object, so new appointments are appended to
            // that same list rather than to a copy.
            orders = prevEvent.appointments;
        }

        // Seeded with the IDs already held, so add() returns false for a repeat and an appointment
        // sent again on a later page is skipped.
        HashSet<Object> appointmentIDs = new HashSet<>();
        for (Appointment order : orders) {
            appointmentIDs.add(order.getId());
        }

        int totalApptsReturned = 0;
        int totalApptsAdded = 0;

        if (result != null && result.getResults() != null) {
            totalApptsReturned = result.getResults().length;
            for (Appointment order : result.getResults()) {
                if (order != null
                        && (staffEmployeeId == -1L || CustomerAppointmentsStaffFilter.isAssignedToStaff(order, staffEmployeeId))
                        && order != null && appointmentIDs.add(order.getId())) {
                    orders.add(order);
                    totalApptsAdded++;
                }
            }

            // Sorts ascending by getDateTime; this runs only when the response carried a results
            // array.
            Collections.sort(orders, new Comparator<Appointment>() {
                @Override
                public int compare(Appointment lhs, Appointment rhs) {
                    return lhs.getDateTime().compareTo(rhs.getDateTime());
                }
            });
        }

        // Stop paginating on a partial page, when nothing was added and no
        // staff filter applies, or when the CRM bridge is active.
        if (useCrmApi || totalApptsReturned < 15 || (totalApptsAdded == 0 && staffEmployeeId == -1L)) {
            // Example: a full page of 15 that adds nothing stops loading when there is no staff
            // filter. With a filter, it keeps loading, because later pages may still hold matching
            // appointments.
            fragment.scrollListener.setCanLoadMore(false);
        }

        // Posted as sticky so a subscriber that registers later can still read the latest list
        // with getStickyEvent.
        EventBus.getDefault().postSticky(new AppointmentListEvent(
                customer.getCustomerID(), page, orders, false, requestYear));
    }

    @Override
    public void handleFailure(VolleyError volleyError) {
        if (requestYear != fragment.selectedYear) {
            return;
        }

        ArrayList<Appointment> orders = new ArrayList<>();
        if (prevEvent != null && prevEvent.appointments != null
                && prevEvent.customerId == customer.getCustomerID()
                && prevEvent.year == requestYear) {
            orders = prevEvent.appointments;
        }

        // After a failure no further pages are requested, and the cached list is reposted
        // unchanged.
        fragment.scrollListener.setCanLoadMore(false);

        EventBus.getDefault().postSticky(new AppointmentListEvent(
                customer.getCustomerID(), page, orders, false, requestYear));
    }
}
