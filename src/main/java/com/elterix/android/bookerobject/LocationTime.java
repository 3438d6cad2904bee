/*
 * Estimates the current time at a location from one known location time plus the device time
 * elapsed since then. The constructor records both the given time and the device clock. getTime
 * adds the device time passed since then to the recorded location time and returns it in the
 * America/New_York zone. The static accessors reach the instance held by the data block from
 * FragmentNavigator.
 */
package com.elterix.android.bookerobject;

import app.util.FragmentNavigator;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class LocationTime implements Serializable {
    long locationTime;
    long locationTimeOffset;

    public LocationTime(DateTime locationTime) {
        new DateTime();
        this.locationTimeOffset = new DateTime().getMillis();
        this.locationTime = locationTime.getMillis();
    }

    public static DateTime getCurrentLocationTime() {
        if (FragmentNavigator.getDataBlock() == null || FragmentNavigator.getDataBlock().getLocationTime() == null) {
            return null;
        }
        return FragmentNavigator.getDataBlock().getLocationTime().getTime();
    }

    /**
     * Example: built with location time L and read 60000 ms later, it returns L + 60000 ms.
     */
    private DateTime getTime() {
        long differance = new DateTime().getMillis() - this.locationTimeOffset;
        new DateTime(DateTimeZone.forID("America/New_York"));
        return new DateTime(this.locationTime + differance, DateTimeZone.forID("America/New_York"));
    }

    public static void setLocationTime(DateTime locationtime) {
        if (FragmentNavigator.getDataBlock() != null) {
            // Takes the current moment in America/New_York and sets its date, hour and minute to
            // those of locationtime, read in that value's own zone. Seconds and milliseconds are
            // zeroed, so 14:37:25 becomes 14:37:00.000.
            DateTime cdt = new DateTime(DateTimeZone.forID("America/New_York"));
            FragmentNavigator.getDataBlock().setLocationTime(cdt.withDate(locationtime.getYear(), locationtime.getMonthOfYear(), locationtime.getDayOfMonth()).withTime(locationtime.getHourOfDay(), locationtime.getMinuteOfHour(), 0, 0));
        }
    }
}
