/*
 * Result carrying one appointment, read through getAppointment; no setter is declared.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Appointment;

public class SingleAppointmentResult extends BookerResult {


    private Appointment appointment;


    public Appointment getAppointment() {
        return appointment;
    }
}
