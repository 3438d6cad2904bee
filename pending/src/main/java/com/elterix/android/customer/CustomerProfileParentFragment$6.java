/*
 * Finishes the two-step appointment lookup: appends the second request's non-null appointments to
 * the list from the first, re-sorts the combined list with the b1_2(3) comparator, and passes it
 * to d_2.b().i as an AppointmentListEvent.
 */
package com.elterix.android.customer;

import customerevents.AppointmentListEvent;

import androidx.camera.core.impl.b1_2;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.AppointmentResult;
import com.elterix.android.bookerobject.Appointment;

import ec.d_2;

import java.util.ArrayList;
import java.util.Collections;

class CustomerProfileParentFragment$6 extends ApiResultCallback<AppointmentResult> {
    /**
     * The list built by CustomerProfileParentFragment$5, changed in place here, so it ends up
     * holding both lookups' results.
     */
    final ArrayList appointments;
    final CustomerProfileParentFragment parentFragment;

    @Override
    public void handleResponse(AppointmentResult result) {

        if (result != null && result.getResults() != null) {
            for (Appointment a : result.getResults()) {
                if (a != null) {
                    appointments.add((Appointment) a);
                }
            }
        }

        // Sorting the combined list orders the first and second lookups' appointments together,
        // not as two separate runs.
        Collections.sort(appointments, new b1_2(3));

        d_2 customer = d_2.b();
        this.parentFragment.customer.getCustomerID();
        customer.i(new AppointmentListEvent(this.appointments));
    }

    public CustomerProfileParentFragment$6(CustomerProfileParentFragment customerProfileParentFragment, Fragment fragment, String str, ArrayList arrayList) {
        super(fragment, str);
        this.parentFragment = customerProfileParentFragment;
        this.appointments = arrayList;
    }

    /**
     * Failure posts the list as gathered so far, so the appointments from the first lookup are kept.
     */
    @Override
    public void handleFailure(VolleyError error) {
        d_2 customer = d_2.b();
        this.parentFragment.customer.getCustomerID();
        customer.i(new AppointmentListEvent(this.appointments));
    }

}
