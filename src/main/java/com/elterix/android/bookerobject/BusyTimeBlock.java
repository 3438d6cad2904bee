/*
 * Models an Event that blocks a resource for a span of time, with optional notes; an id of -1
 * marks a block not yet saved. setEndDateTime clamps the end onto the start's day, while
 * setEndTime, the Event override, stores its argument unchanged. The resource id prefers an
 * attached Resource over the stored number.
 */
package com.elterix.android.bookerobject;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class BusyTimeBlock extends Event implements Cloneable {

    private DateTime endDateTime;

    private int iD = -1;

    private String notes;

    private Resource resource;

    private long resourceID;

    private int resourceTypeID;

    private DateTime startDateTime;

    @Override
    public BusyTimeBlock clone() {

        try {
            // Object.clone gives a shallow copy, so the clone shares the same Resource instance.
            BusyTimeBlock btb = (BusyTimeBlock) super.clone();

            return btb;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // Returns null if cloning is refused.
            return null;
        }
    }

    @Override
    /**
     * The length of the block, or null while either end is unset.
     */
    public Duration getDuration() {
        if (startDateTime == null || endDateTime == null) {
            return null;
        }
        return new Duration(startDateTime, endDateTime);
    }

    public DateTime getEndTime() {
        return endDateTime;
    }

    public int getID() {
        return iD;
    }

    public String getNotes() {
        // A null note is returned as an empty string.
        return notes != null ? notes : "";
    }

    public long getResourceID() {

        // An attached resource's id wins over resourceID, which matters after setResourceID is
        // called while a resource is attached.
        if (null != resource) {
            return resource.getID();
        } else {
            return resourceID;
        }
    }

    public int getResourceTypeID() {
        return resourceTypeID;
    }

    public DateTime getStartDateTime() {
        return startDateTime;
    }

    @Override
    public DateTime getStartTime() {
        return startDateTime;
    }

    public boolean isNew() {
        // The field starts at -1, so a block is new until an id is assigned.
        return iD == -1;
    }

    /**
     * Only day-of-month is compared, so an end on the same day number of another month is stored
     * unchanged. For example, start 10:00 on the 5th and end 02:00 on the 6th: the days differ and
     * the end is later, so minuteOfDay is 1439 - 600 = 839 and the end becomes 23:59 on the 5th.
     * With a start set, a null endTime throws NullPointerException.
     */
    public void setEndDateTime(DateTime endTime) {

        if (null != getStartDateTime()) {

            if (endTime.getDayOfMonth() == getStartDateTime().getDayOfMonth()) {

                this.endDateTime = endTime;

            } else if (endTime.isAfter(getStartDateTime())) {

                // clamp the end to the last minute of the start day
                int minuteOfDay = (24 * 60) - 1 - getStartDateTime().getMinuteOfDay();
                this.endDateTime = new DateTime(startDateTime).plusMinutes(minuteOfDay);
            } else {
                // An end before the start on another day collapses to the start, giving a
                // zero-length duration.
                this.endDateTime = getStartDateTime();
            }
        } else {

            this.endDateTime = endTime;

        }

    }

    /**
     * Bypasses the day clamping in setEndDateTime.
     */
    @Override
    public void setEndTime(DateTime endTime) {
        this.endDateTime = endTime;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * The resource must be non-null; both the reference and its id are stored.
     */
    public void setResource(Resource resource) {
        this.resource = resource;
        this.resourceID = resource.getID();
    }

    public void setResourceID(long id) {
        this.resourceID = id;
    }

    public void setResourceTypeID(int id) {
        this.resourceTypeID = id;
    }

    public void setStartDateTime(DateTime startDateTime) {
        this.startDateTime = startDateTime;
    }

    @Override
    public void setStartTime(DateTime startTime) {
        this.startDateTime = startTime;
    }
}
