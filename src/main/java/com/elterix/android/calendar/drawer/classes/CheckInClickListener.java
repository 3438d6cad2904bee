/*
 * Click handler that checks in the customer appointment currently selected on the class host. It
 * hides the buttons behind the progress spinner and asks the API for the CHECK_IN status.
 * CheckInStatusCallback then handles the result.
 */
package com.elterix.android.calendar.drawer.classes;

import android.view.View;

import com.elterix.android.api.BookerApi;

public final class CheckInClickListener implements View.OnClickListener{
    public final ClassCustomerFragment fragment;


    public CheckInClickListener(ClassCustomerFragment classCustomerFragment) {
        this.fragment = classCustomerFragment;
    }

    @Override
    public final void onClick(View view) {
        BookerApi.AppointmentStatus appointmentStatus = BookerApi.AppointmentStatus.CHECK_IN;
        ClassCustomerFragment classCustomerFragment = this.fragment;
        classCustomerFragment.showProgress(true);
        BookerApi.updateAppointmentStatus(null, classCustomerFragment, ((ClassDetailsBaseFragment) classCustomerFragment.host).selectedAppointment, appointmentStatus, new CheckInStatusCallback(classCustomerFragment));
    }
}
