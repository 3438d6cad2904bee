/*
 * Pairs one appointment with one order, the unit that displayAppointments renders as a single
 * card.
 */
package com.elterix.android.calendar.drawer.travelSheet

import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.Order

data class Visit(
    val appointment: Appointment,
    val order: Order,
)
