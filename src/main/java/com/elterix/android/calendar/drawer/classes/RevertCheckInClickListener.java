/*
 * Click handler for undo check in. Like the check-in listener, it shows the spinner and sends the
 * host's selected appointment to the API, but with REVERT_CHECK_IN. It reuses
 * CheckInStatusCallback to store the result and redraw the buttons.
 */
package com.elterix.android.calendar.drawer.classes;

import android.view.View;

import com.elterix.android.api.BookerApi;

public final class RevertCheckInClickListener implements View.OnClickListener {
    public final ClassCustomerFragment fragment;

    public RevertCheckInClickListener(ClassCustomerFragment classCustomerFragment) {
        this.fragment = classCustomerFragment;
    }

    @Override
    public final void onClick(View view) {
        BookerApi.AppointmentStatus appointmentStatus = BookerApi.AppointmentStatus.REVERT_CHECK_IN;
        ClassCustomerFragment classCustomerFragment = this.fragment;
        classCustomerFragment.showProgress(true);
        BookerApi.updateAppointmentStatus(null, classCustomerFragment, ((ClassDetailsBaseFragment) classCustomerFragment.host).selectedAppointment, appointmentStatus, new CheckInStatusCallback(classCustomerFragment));
    }
}
