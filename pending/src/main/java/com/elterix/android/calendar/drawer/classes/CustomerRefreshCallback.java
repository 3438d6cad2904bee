/*
 * Finishes a single-appointment refresh on a class customer screen. Both outcomes clear the
 * loading state first. Success stores the returned appointment on the shared details fragment, and
 * failure passes the error to that same fragment.
 */
package com.elterix.android.calendar.drawer.classes;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.SingleAppointmentResult;

class CustomerRefreshCallback extends ApiResultCallback<SingleAppointmentResult> {

    final ClassCustomerFragment fragment;

    CustomerRefreshCallback(ClassCustomerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleResponse(SingleAppointmentResult result) {
        fragment.setLoading(false);
        fragment.detailsFragment.selectedAppointment = result.getAppointment();
        // Runs after the assignment so the buttons are drawn from the refreshed appointment.
        fragment.updateButtons();
    }

    @Override
    public void handleFailure(VolleyError e) {
        fragment.setLoading(false);
        fragment.detailsFragment.handleError(e);
    }
}
