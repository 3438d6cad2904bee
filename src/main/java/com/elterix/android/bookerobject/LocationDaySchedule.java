/*
 * Holds one day of a location's opening schedule: the date, weekday, start and end times, and
 * whether and why it is closed. isClosed and isComplete derive their answers from which times are
 * present, not from the flag alone.
 */
package com.elterix.android.bookerobject;

import java.io.Serializable;

import org.joda.time.DateTime;

public class LocationDaySchedule implements Serializable {
    private String closedReason = null;
    private DateTime endDateTime;
    private DateTime endTime;
    private boolean isClosed = false;
    private DateTime scheduleDate;
    private DateTime startDateTime;
    private DateTime startTime;
    private String weekday;
    private int weekdayID;

    public String getClosedReason() {
        return this.closedReason;
    }

    public DateTime getEndDateTime() {
        return this.endDateTime;
    }

    public DateTime getEndTime() {
        return this.endTime;
    }

    public DateTime getScheduleDate() {
        return this.scheduleDate;
    }

    public DateTime getStartDateTime() {
        return this.startDateTime;
    }

    public DateTime getStartTime() {
        return this.startTime;
    }

    public int getWeekDayID() {
        return this.weekdayID;
    }

    public String getWeekday() {
        return this.weekday;
    }

    public boolean isClosed() {
        // A day without a start time counts as closed even when the flag is false.
        return this.isClosed || this.startTime == null;
    }

    /**
     * True only when all four time fields are set; isClosed being false does not imply this.
     */
    public boolean isComplete() {
        return this.startDateTime != null && this.endDateTime != null && this.startTime != null && this.endTime != null;
    }

    public void setClosedReason(String closedReason) {
        this.closedReason = closedReason;
    }

    public void setEndTime(DateTime endTime) {
        this.endTime = endTime;
    }

    public void setIsClosed(boolean isClosed) {
        this.isClosed = isClosed;
    }

    public void setStartTime(DateTime startTime) {
        this.startTime = startTime;
    }
}
