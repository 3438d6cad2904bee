/*
 * Event subtype that keeps its own start and end times and overrides the four time accessors, so
 * every read and write goes to these two fields.
 */
package com.elterix.android.bookerobject;

import org.joda.time.DateTime;

public class Lunch extends Event {
    private DateTime lunchStartTime;
    private DateTime lunchEndTime;

    /**
     * Either time may be null, and no check is made that start comes before end.
     */
    public Lunch(DateTime startTime, DateTime endTime) {
        this.lunchStartTime = startTime;
        this.lunchEndTime = endTime;
    }

    @Override
    public DateTime getEndTime() {
        return this.lunchEndTime;
    }

    @Override
    public DateTime getStartTime() {
        return this.lunchStartTime;
    }

    @Override
    public void setEndTime(DateTime endTime) {
        this.lunchEndTime = endTime;
    }

    @Override
    public void setStartTime(DateTime startTime) {
        this.lunchStartTime = startTime;
    }
}
