/*
 * An Event covering the open part of a day on one side of a given instant: when isEarlier it runs
 * from that day's midnight up to the instant, otherwise from the instant to the day's last
 * millisecond. Both setters overwrite the same single instant.
 */
package com.elterix.android.bookerobject;

import org.joda.time.DateTime;

public class UnscheduledTime extends Event{
    private static final int animationMillis = 500;
    private static final int finalAlpha = 30;
    private boolean doneAnimating = false;
    private DateTime endTime;
    private boolean isEarlier;
    private long millis = System.currentTimeMillis();
    private DateTime startTime;
    private DateTime time;

    public UnscheduledTime(DateTime time, boolean isEarlier) {
        this.time = time;
        this.isEarlier = isEarlier;
    }

    @Override
    public DateTime getStartTime() {
        // Without an instant it spans all of today, and isComplete reports false.
        if (this.time == null) {
            return new DateTime().withTime(0, 0, 0, 0);
        }
        if (this.isEarlier) {
            return this.time.withTime(0, 0, 0, 0);
        }
        return this.time;
    }

    @Override
    public DateTime getEndTime() {
        if (this.time == null) {
            return new DateTime().withTime(23, 59, 59, 999);
        }
        if (this.isEarlier) {
            return this.time;
        }
        return this.time.withTime(23, 59, 59, 999);
    }

    public boolean isEarlier() {
        return this.isEarlier;
    }

    @Override
    public void setEndTime(DateTime endTime) {
        this.time = endTime;
    }

    @Override
    public void setStartTime(DateTime startTime) {
        this.time = startTime;
    }

    @Override
    public boolean isComplete() {
        return this.time != null;
    }
}
