/*
 * Result carrying a list of per-day location schedules, read through getSchedules; the class
 * declares no setter.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.LocationDaySchedule;

import java.util.ArrayList;

public class LocationScheduleResult extends BookerResult {
    private ArrayList<LocationDaySchedule> locationDaySchedules;

    public ArrayList<LocationDaySchedule> getSchedules() {
        return locationDaySchedules;
    }
}
