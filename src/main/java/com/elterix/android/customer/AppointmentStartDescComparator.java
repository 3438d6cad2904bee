/*
 * Compares appointments by their start times in epoch milliseconds, with the operands swapped so
 * that later starts sort first.
 */
package com.elterix.android.customer;

import com.elterix.android.bookerobject.Appointment;

import java.util.Comparator;

/**
 *
 * Sorts appointments by their start time in descending order.
 *
 */
public final class AppointmentStartDescComparator implements
        Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        Appointment bookerObject1 = (Appointment) lhs;
        Appointment bookerObject2 = (Appointment) rhs;
        // There is no null guard: both appointments and both start times must be non-null, or this
        // line throws.
        Long objValue1 = bookerObject1.getStartTime().getMillis();
        Long objValue2 = bookerObject2.getStartTime().getMillis();
        // Descend
        return objValue2.compareTo(objValue1);
    }
}
