/*
 * Sorts appointments by start time, latest first, and breaks ties by creation time, latest first,
 * through the raw Comparator interface, so callers pass Appointment objects as Object.
 */
package com.elterix.android.customer;

import com.elterix.android.bookerobject.Appointment;

import java.util.Comparator;

public final class AppointmentStartCreatedDescComparator implements
        Comparator {
   

    @Override
    public int compare(Object ob1, Object ob2) {
        int result;
        Appointment r1 = (Appointment) ob1;
        Appointment r2 = (Appointment) ob2;
        // If either appointment or either start time is null, the pair counts as equal (0). When
        // the start times tie, both creation times must be non-null.
        if (r1 != null && r2 != null && r1.getStartTime() != null && r2.getStartTime() != null) {
            // An earlier r1 returns 1, which puts it after r2. For example, starts of 9:00 and
            // 10:00 sort as 10:00, then 9:00.
            if (r1.getStartTime().isBefore(r2.getStartTime())) {
                result = 1;
            } else if (r1.getStartTime().isAfter(r2.getStartTime())) {
                result = -1;
            } else {
                // for same start time, sort by date created
                if (r1.getDateCreated().isBefore(r2.getDateCreated())) {
                    result = 1;
                } else if (r1.getDateCreated().isAfter(r2.getDateCreated())) {
                    result = -1;
                } else {
                    result = 0;
                }
            }
        }  else {
            result = 0;
        }
        return result;
    }
}
