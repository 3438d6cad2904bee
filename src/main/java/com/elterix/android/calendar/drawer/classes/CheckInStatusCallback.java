package com.elterix.android.calendar.drawer.classes;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.SingleAppointmentResult;

/**
 * Shared result handler for check-in and revert requests from the customer page. Both outcomes
 * hide the spinner first, so the buttons come back even when the request fails.
 */
class CheckInStatusCallback extends ApiResultCallback<SingleAppointmentResult> {
    final ClassCustomerFragment this$0;

    public CheckInStatusCallback(ClassCustomerFragment classCustomerFragment) {
        this.this$0 = classCustomerFragment;
    }

    @Override // com.elterix.android.api.ApiResultCallback
    public void handleResponse(SingleAppointmentResult singleAppointmentResult) {
        int i = ClassCustomerFragment.DEFAULT_INDEX;
        this.this$0.showProgress(false);
        ((ClassDetailsBaseFragment) this.this$0.host).selectedAppointment = singleAppointmentResult.getAppointment();
        this.this$0.updateButtons();
    }

    @Override // com.elterix.android.api.ApiResultCallback
    public void handleFailure(VolleyError volleyError) {
        int i = ClassCustomerFragment.DEFAULT_INDEX;
        this.this$0.showProgress(false);
        ((ClassDetailsBaseFragment) this.this$0.host).showError(volleyError);
    }
}
