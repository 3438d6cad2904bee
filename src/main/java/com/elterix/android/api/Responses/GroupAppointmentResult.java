/*
 * Wraps one GroupAppointment, which getResult returns unchanged.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.GroupAppointment;

public class GroupAppointmentResult extends BookerResult {
    private GroupAppointment result;

    public GroupAppointment getResult() {
        return result;
    }
}
