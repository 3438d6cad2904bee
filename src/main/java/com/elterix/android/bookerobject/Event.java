package com.elterix.android.bookerobject;

import org.joda.time.DateTime;
import org.joda.time.Duration;

/**
 * A span of time on the calendar: appointments, treatments, classes, busy blocks, lunches and
 * unscheduled time.
 */
public abstract class Event {

    public abstract DateTime getStartTime();

    public abstract DateTime getEndTime();

    public abstract void setStartTime(DateTime startTime);

    public abstract void setEndTime(DateTime endTime);

    /**
     * Null unless both start and end are known.
     */
    public Duration getDuration() {
        if (getStartTime() != null && getEndTime() != null) {
            return new Duration(getStartTime(), getEndTime());
        }
        return null;
    }

    public boolean isComplete() {
        return getStartTime() != null && getEndTime() != null;
    }
}
