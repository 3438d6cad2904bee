/*
 * Completes a status change started from the customer page. On success it stores the returned
 * appointment as the host's selected appointment and redraws the buttons from it. On failure it
 * restores the buttons and lets the host show the error.
 */
package com.elterix.android.calendar.drawer.classes;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.SingleAppointmentResult;

class CheckInStatusCallback extends ApiResultCallback<SingleAppointmentResult> {
    final ClassCustomerFragment fragment;

    public CheckInStatusCallback(ClassCustomerFragment classCustomerFragment) {
        this.fragment = classCustomerFragment;
    }

    @Override // com.elterix.android.api.ApiResultCallback
    public void handleResponse(SingleAppointmentResult singleAppointmentResult) {
        this.fragment.showProgress(false);
        ((ClassDetailsBaseFragment) this.fragment.host).selectedAppointment = singleAppointmentResult.getAppointment();
        // This must come after the assignment above, because updateButtons reads the status from
        // the host's selected appointment and not from the response.
        this.fragment.updateButtons();
    }

    @Override // com.elterix.android.api.ApiResultCallback
    public void handleFailure(VolleyError volleyError) {
        this.fragment.showProgress(false);
        ((ClassDetailsBaseFragment) this.fragment.host).showError(volleyError);
    }
}
