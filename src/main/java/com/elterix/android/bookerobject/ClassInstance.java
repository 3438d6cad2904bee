/*
 * Holds one scheduled class or session as a plain data object: fields are filled through setters
 * and read back through getters, with no checks or derived state apart from the name lookups. As
 * an Event it answers getStartTime/getEndTime and setStartTime/setEndTime from the same
 * startDateTime and endDateTime fields that its own DateTime accessors use, so either pair of
 * methods sees the other's writes. Employee and treatment names are resolved on demand and come
 * back as an empty string, not null, when nothing is found.
 */
package com.elterix.android.bookerobject;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * Serializable, so every field type stored here, including the inner Teacher class, has to be
 * serializable as well for Java serialization of an instance to succeed.
 */
public class ClassInstance extends Event implements Serializable {
    private Long iD;
    private Integer checkinsCount;
    private String colorCode;
    private Long employeeID;
    private Long employeeID2;
    private Boolean hasClassFilled;
    private Boolean isForMembersOnly;
    private Boolean isSpecialEvent;
    private Boolean isWorkshop;
    private Boolean listAsSubstitute;
    private Integer numReserved;
    private Currency price;
    private Integer treatmentDuration;
    private Long roomID;
    private String roomName;
    private Teacher teacher;
    private Teacher teacher2;
    private Integer totalCapacity;
    private Treatment treatment;
    private Integer waitListCapacity;
    /**
     * Boxed Boolean like the other flags, so it stays null until set and callers must handle null
     * before unboxing.
     */
    private Boolean IsFullyPaid;

    private DateTime endDateTime;
    private DateTime startDateTime;

    /**
     * Returns the same opaque orange ARGB value for every instance; colorCode plays no part in it.
     */
    public int getBarColor() {
        return 0xFFFF6600;
    }

    /**
     * Opaque white ARGB value, the same for all instances.
     */
    public int getBackgroundColor() {
        return 0xffffffff;
    }

    public Integer getCheckinsCount() {
        return checkinsCount;
    }

    public String getColorCode() {
        return colorCode;
    }

    /**
     * Looks up the first employee ID through Employee.getEmployeeById on each call and returns
     * that employee's display name. A null ID and an ID the lookup does not find both yield an
     * empty string, and employeeID2 is never consulted here.
     */
    public String getEmployeeFullName() {

        if (this.employeeID != null) {
            Employee emp = Employee.getEmployeeById(employeeID);
            if (emp != null)
                return emp.getDisplayName();
        }

        return "";
    }

    public Long getEmployeeID() {
        return employeeID;
    }

    public Long getEmployeeID2() {
        return employeeID2;
    }

    public DateTime getEndDateTime() {
        return endDateTime;
    }

    /**
     * Event's end accessor reads the same field as getEndDateTime, and the setters below mirror
     * this, so setEndTime and setEndDateTime are interchangeable; the start accessors follow the
     * same pattern.
     */
    @Override
    public DateTime getEndTime() {
        return endDateTime;
    }

    public Boolean getHasClassFilled() {
        return hasClassFilled;
    }

    public Long getID() {
        return iD;
    }

    public Boolean getIsForMembersOnly() {
        return isForMembersOnly;
    }

    public Boolean getIsFullyPaid() {
        return IsFullyPaid;
    }

    public Boolean getIsSpecialEvent() {
        return isSpecialEvent;
    }

    public Boolean getIsWorkshop() {
        return isWorkshop;
    }

    public Boolean getListAsSubstitute() {
        return listAsSubstitute;
    }

    public Integer getNumReserved() {
        return numReserved;
    }

    public Currency getPrice() {
        return price;
    }

    public Long getRoomID() {
        return roomID;
    }

    public String getRoomName() {
        return roomName;
    }

    public DateTime getStartDateTime() {
        return startDateTime;
    }

    @Override
    public DateTime getStartTime() {
        return startDateTime;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public Teacher getTeacher2() {
        return teacher2;
    }

    public Integer getTotalCapacity() {
        return totalCapacity;
    }

    public Treatment getTreatment() {
        return treatment;
    }

    public Integer getTreatmentDuration() {
        return treatmentDuration;
    }

    /**
     * Returns an empty string when no treatment is attached, otherwise whatever the treatment
     * reports as its name.
     */
    public String getTreatmentName() {
        if (this.treatment != null)
            return treatment.getName();
        else
            return "";
    }

    public Integer getWaitListCapacity() {
        return waitListCapacity;
    }

    public void setCheckinsCount(Integer checkinsCount) {
        this.checkinsCount = checkinsCount;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setEmployeeID(Long employeeID) {
        this.employeeID = employeeID;
    }

    public void setEmployeeID2(Long employeeID2) {
        this.employeeID2 = employeeID2;
    }

    public void setEndDateTime(DateTime endDateTime) {
        this.endDateTime = endDateTime;
    }

    @Override
    public void setEndTime(DateTime endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setHasClassFilled(Boolean hasClassFilled) {
        this.hasClassFilled = hasClassFilled;
    }

    /**
     * Accepts an Integer but stores a Long by widening it, and null stays null. Example: setID(42)
     * makes getID() return 42L.
     */
    public void setID(Integer ID) {
        this.iD = ID != null ? ID.longValue() : null;
    }

    public void setIsForMembersOnly(Boolean isForMembersOnly) {
        this.isForMembersOnly = isForMembersOnly;
    }

    public void setIsFullyPaid(Boolean isFullyPaid) {
        this.IsFullyPaid = isFullyPaid;
    }

    public void setIsSpecialEvent(Boolean isSpecialEvent) {
        this.isSpecialEvent = isSpecialEvent;
    }

    public void setIsWorkshop(Boolean isWorkshop) {
        this.isWorkshop = isWorkshop;
    }

    public void setListAsSubstitute(Boolean listAsSubstitute) {
        this.listAsSubstitute = listAsSubstitute;
    }

    public void setNumReserved(Integer numReserved) {
        this.numReserved = numReserved;
    }

    public void setPrice(Currency price) {
        this.price = price;
    }

    public void setRoomID(Long roomID) {
        this.roomID = roomID;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setStartDateTime(DateTime startDateTime) {
        this.startDateTime = startDateTime;
    }

    @Override
    public void setStartTime(DateTime startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setTeacher(Teacher teacher) {
        this.teacher = teacher;
    }

    public void setTeacher2(Teacher teacher2) {
        this.teacher2 = teacher2;
    }

    public void setTotalCapacity(Integer totalCapacity) {
        this.totalCapacity = totalCapacity;
    }

    public void setTreatment(Treatment treatment) {
        this.treatment = treatment;
    }

    public void setTreatmentDuration(Integer treatmentDuration) {
        this.treatmentDuration = treatmentDuration;
    }

    public void setWaitListCapacity(Integer waitListCapacity) {
        this.waitListCapacity = waitListCapacity;
    }

    /**
     * Non-static inner class, so each Teacher holds a reference to its enclosing ClassInstance,
     * and serializing a Teacher also serializes that ClassInstance.
     */
    public class Teacher implements Serializable {
        public String firstName;
        public String gender;
        public String lastName;
    }
}
