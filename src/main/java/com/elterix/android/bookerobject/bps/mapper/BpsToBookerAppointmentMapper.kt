/*
 * Builds a new Appointment from a BPSAppointment by copying only the location id, turned into a
 * string, and the booking number; either one falls back to an empty string when null.
 */
package com.elterix.android.bookerobject.bps.mapper

import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.bps.calendar.BPSAppointment

class BpsToBookerAppointmentMapper {
    fun mapToBooker(input: BPSAppointment): Appointment {
        val appointment = Appointment()

        appointment.setLocationId(input.locationId?.toString() ?: "")

        appointment.setBookingNumber(input.bookingNumber ?: "")

        return appointment
    }
}
