/*
 * Handles the first appointment request for a customer, keeping only non-null appointments and
 * sorting them with the q_2(6) comparator. With two or more results the list goes straight to
 * d_2.b().i as an AppointmentListEvent. With fewer, a second request searches an earlier date
 * range for the missing count and hands the partial list to CustomerProfileParentFragment$6, which
 * finishes it. A failed request passes an empty list, not null.
 */
package com.elterix.android.customer;

import customerevents.AppointmentListEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.q_2;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.Responses.AppointmentResult;
import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.Customer;

import ec.d_2;

import java.util.ArrayList;
import java.util.Collections;

import org.joda.time.DateTime;

class CustomerProfileParentFragment$5 extends ApiResultCallback<AppointmentResult> {
    final CustomerProfileParentFragment parentFragment;

    @Override
    public void handleResponse(AppointmentResult result) {

        ArrayList<Appointment> _appts = new ArrayList();

        if (result != null && result.getResults() != null) {

            for (Appointment a : result.getResults()) {
                if (a != null) {
                    _appts.add(a);
                }
            }
        }

        // Sorting comes before the size check, so the list given to the next stage is already
        // ordered.
        Collections.sort(_appts, new q_2(6));

        // Fewer than two found: look further back for the remaining ones
        if (_appts.size() < 2) {

            CustomerProfileParentFragment fragment = this.parentFragment;

            FragmentActivity activity = fragment.getActivity();
            // With no stored customer, no second request is made and no event is passed on for
            // this reply.
            if (this.parentFragment.customer != null) {

                int startDays = 1;
                // Requests only the shortfall: zero appointments found gives a limit of 2, one
                // found gives 1.
                int limit = 2 - _appts.size();

                // Both bounds are measured from midnight today: endDate is six months back and
                // startDate is one day back, so the window ends at the start of yesterday.
                DateTime now = new DateTime().withTimeAtStartOfDay();
                DateTime endDate = now.minusMonths(6);
                DateTime startDate = now.minusDays(startDays);

                Customer customer = this.parentFragment.customer;
                String fragmentTag = this.parentFragment.fragmentTag;

                // The same _appts list is passed on, so the second callback appends to these
                // results instead of replacing them.
                BookerApi.findCustomerAppointments(activity, fragment, limit, 1, endDate, startDate, false, customer, new CustomerProfileParentFragment$6(this.parentFragment, this.parentFragment, fragmentTag, _appts));
            }
        } else {

            d_2 eventBus = d_2.b();
            this.parentFragment.customer.getCustomerID();
            eventBus.i(new AppointmentListEvent(_appts));

        }
    }

    public CustomerProfileParentFragment$5(CustomerProfileParentFragment customerProfileParentFragment, Fragment fragment, String str) {
        super(fragment, str);
        this.parentFragment = customerProfileParentFragment;
    }

    @Override
    public void handleFailure(VolleyError error) {
        d_2 customer = d_2.b();
        this.parentFragment.customer.getCustomerID();
        ArrayList<Appointment> _noResult = new ArrayList<>();
        customer.i(new AppointmentListEvent(_noResult));
    }

}
