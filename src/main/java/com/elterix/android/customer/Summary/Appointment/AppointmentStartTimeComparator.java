/*
 * Orders appointments by start time, latest first: on the same day, a 10:00 start sorts before a
 * 09:00 one.
 */
package com.elterix.android.customer.Summary.Appointment;

import com.elterix.android.bookerobject.Appointment;

import java.util.Comparator;

public final class AppointmentStartTimeComparator implements Comparator {
    public final int compare(Object o1, Object o2) {
        Appointment a = (Appointment)o1;
        Appointment b = (Appointment)o2;
        return Long.valueOf(b.getStartTime().getMillis()).compareTo(a.getStartTime().getMillis());
    }
}
