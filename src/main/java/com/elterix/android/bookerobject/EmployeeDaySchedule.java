/*
 * Holds one employee's schedule for a day, either for a weekday pattern or for concrete start and
 * end times. The type ID follows the constants SCHEDULED (1) and DAY_OFF (2). The
 * LocationDaySchedule constructor copies the location's times and chooses the type from whether a
 * start time exists. Getters fill in defaults for a missing type or employee ID.
 */
package com.elterix.android.bookerobject;

import java.io.Serializable;

import org.joda.time.DateTime;

public class EmployeeDaySchedule implements Serializable {

    /**
     * These match the values stored in dayScheduleTypeID.
     */
    public static int DAY_OFF = 2;
    public static int SCHEDULED = 1;

    private String dayScheduleType;
    private Long lockedRoomId;
    private DateTime lunchEndTime;
    private DateTime lunchStartTime;
    private DateTime scheduleDate;
    private Integer staticWeekDayID;
    private String weekday;
    private Long employeeID;
    private Integer weekdayID;
    private Integer dayScheduleTypeID;
    private DateTime startTime;
    private DateTime endTime;
    private DateTime startDateTime;
    private DateTime endDateTime;

    public EmployeeDaySchedule(long empid, int wkdayid, int scheduleID) {
        this.employeeID = empid;
        this.weekdayID = wkdayid;
        this.dayScheduleTypeID = scheduleID;
    }

    /**
     * Stores the same values as both the time pair and the date-time pair; the type is left null
     * and therefore reads as 2 through getDayScheduleTypeID.
     */
    public EmployeeDaySchedule(long empid, DateTime start, DateTime end) {
        this.startTime = start;
        this.endTime = end;
        this.startDateTime = start;
        this.endDateTime = end;
        this.employeeID = empid;
    }

    /**
     * The date-time pair is left null here; only startTime and endTime are set.
     */
    public EmployeeDaySchedule(long empid, int weekdayid, String weekday, DateTime start, DateTime end, int dayScheduleTypeID2) {
        this.employeeID = empid;
        this.dayScheduleTypeID = dayScheduleTypeID2;
        this.startTime = start;
        this.endTime = end;
        this.weekday = weekday;
        this.weekdayID = weekdayid;
    }

    public EmployeeDaySchedule(long employeeId, LocationDaySchedule currentSelectedDaySchedule) {
        this.employeeID = employeeId;
        this.startDateTime = currentSelectedDaySchedule.getStartDateTime();
        this.endDateTime = currentSelectedDaySchedule.getEndDateTime();
        this.endTime = currentSelectedDaySchedule.getEndTime();
        this.startTime = currentSelectedDaySchedule.getStartTime();
        this.weekday = currentSelectedDaySchedule.getWeekday();
        this.weekdayID = currentSelectedDaySchedule.getWeekDayID();
        // No start time means the location is closed that day
        if (currentSelectedDaySchedule.getStartTime() == null) {
            // 2 equals DAY_OFF and 1 equals SCHEDULED.
            dayScheduleTypeID = 2;
        } else {
            dayScheduleTypeID = 1;
        }
    }

    public String getDayScheduleType() {
        return dayScheduleType;
    }

    public Integer getDayScheduleTypeID() {
        // An unset type is reported as 2, the DAY_OFF value.
        return dayScheduleTypeID == null ? 2 : dayScheduleTypeID;
    }

    public Long getEmployeeID() {
        // Reports -1 when no employee ID is set.
        return employeeID == null ? -1 : employeeID;
    }

    public DateTime getEndDateTime() {
        return endDateTime;
    }

    public DateTime getEndTime() {
        return endTime;
    }

    public Long getLockedRoomId() {
        return lockedRoomId;
    }

    public DateTime getLunchEndTime() {
        return lunchEndTime;
    }

    public DateTime getLunchStartTime() {
        return lunchStartTime;
    }

    public DateTime getScheduleDate() {
        return scheduleDate;
    }

    public DateTime getStartDateTime() {
        return startDateTime;
    }

    public DateTime getStartTime() {
        return startTime;
    }

    public Integer getStaticWeekDayID() {
        return staticWeekDayID;
    }

    public String getWeekday() {
        return weekday;
    }

    public Integer getWeekdayID() {
        return weekdayID;
    }

    public void setDayScheduleType(String dayScheduleType) {
        this.dayScheduleType = dayScheduleType;
    }

    public void setDayScheduleTypeID(int dayScheduleTypeID) {
        this.dayScheduleTypeID = dayScheduleTypeID;
    }

    public void setEndTime(DateTime end) {
        this.endTime = end;
    }

    public void setStartTime(DateTime start) {
        this.startTime = start;
    }

}
