/*
 * Holds the dates a location is closed and answers whether a given day is one of them. The
 * app-wide instance lives in the data block from FragmentNavigator; when no data block exists, the
 * static getter returns null and the setter does nothing.
 */
package com.elterix.android.bookerobject;

import app.util.FragmentNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

public class LocationCloseDates implements Serializable {
    ArrayList<DateTime> closeDates;

    public LocationCloseDates() {
        this.closeDates = new ArrayList();
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach this object.
     */
    public LocationCloseDates(List<DateTime> dates) {
        this.closeDates = new ArrayList(dates);
    }

    public static LocationCloseDates getLocationCloseDates() {
        if (FragmentNavigator.getDataBlock() != null) {
            return FragmentNavigator.getDataBlock().getLocationCloseDates();
        }
        return null;
    }

    public static void setLocationCloseDates(LocationCloseDates clds) {
        if (FragmentNavigator.getDataBlock() != null) {
            FragmentNavigator.getDataBlock().setLocationCloseDates(clds);
        }
    }

    /**
     * Each date is moved to 23:59:59.999 of its own day and keeps its zone, so a date at 08:00
     * becomes 23:59:59.999 the same day. Null entries are skipped, and an empty or null list gives
     * null, not an empty array.
     */
    public DateTime[] getCloseDays() {
        if (this.closeDates == null || this.closeDates.size() <= 0) {
            return null;
        }
        DateTime[] retTime = new DateTime[this.closeDates.size()];
        int i = 0;
        Iterator iterator = this.closeDates.iterator();
        while (iterator.hasNext()) {
            DateTime dt = (DateTime) iterator.next();
            if (dt != null) {
                retTime[i] = dt.withTime(23, 59, 59, 999);
                i++;
            }
        }
        return retTime;
    }

    /**
     * Compares year, month and day only, each read in its own DateTime's zone, so times of day are
     * ignored; a null date gives false.
     */
    public boolean isDateClose(DateTime date) {
        if (date != null) {
            Iterator iterator = this.closeDates.iterator();
            while (iterator.hasNext()) {
                DateTime d = (DateTime) iterator.next();
                if (d != null && d.getYear() == date.getYear() && d.getMonthOfYear() == date.getMonthOfYear()) {
                    if (d.getDayOfMonth() == date.getDayOfMonth()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
