/*
 * Holds one treatment booked within an appointment as a schedulable Event, tying a treatment to
 * staff, a room, a guest and start and end times. setTreatment is the central step: it looks up
 * the treatment's entry for the current employee, copies its price and its start, processing,
 * finish and recovery minutes, and sets the end time. The end time is set only if a start time is
 * already present, and the employee-specific entry is used only if an employee ID is already
 * present; setEmployee re-runs setTreatment when a treatment is attached. End times pass through
 * setEndDateTime, which keeps them on the start's day, while treatments needing processing time
 * derive their end from the start plus the three segment lengths. Several getters read the linked
 * Treatment, Employee or Room objects rather than the matching stored fields, and only five fields
 * travel through a Parcel, in an order shared by writeToParcel and the Parcel constructor.
 */
package com.elterix.android.bookerobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.util.FieldUtils;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class AppointmentTreatment extends Event implements Parcelable, Cloneable , Serializable {
    /**
     * Rebuilds an instance by reading employee ID, ID, room ID, end time and start time in exactly
     * the order writeToParcel writes them, so a change on one side must be mirrored on the other.
     * All other fields, including the treatment, stay at their defaults.
     */
    public AppointmentTreatment(Parcel in) {
        employeeID=FieldUtils.readNullableLong(in);
        iD=FieldUtils.readNullableLong(in);
        roomID=FieldUtils.readNullableLong(in);
        endDateTime=FieldUtils.readDateTime(in);
        startDateTime=FieldUtils.readDateTime(in);
    }

    /**
     * Parcelable factory used by Android to recreate single instances and arrays of this type from
     * a Parcel.
     */
    public static final Creator<AppointmentTreatment> CREATOR = new Creator<AppointmentTreatment>() {
        @Override
        public AppointmentTreatment createFromParcel(Parcel in) {
            return new AppointmentTreatment(in);
        }

        @Override
        public AppointmentTreatment[] newArray(int size) {
            return new AppointmentTreatment[size];
        }
    };

    /**
     * Stores the treatment as given and nothing more; unlike the one-argument setTreatment it
     * copies no price or durations and leaves the end time unchanged.
     */
    public void setTreatment(Treatment treatmentOriginal, boolean original) {
        this.treatment = treatmentOriginal;


    }

    /**
     * Returns the copy produced by super.clone(), cast to this type; if that throws
     * CloneNotSupportedException the trace is printed and null is returned, so callers get null
     * rather than an exception.
     */
    @Override
    public AppointmentTreatment clone() {
        try {
            return (AppointmentTreatment) super.clone();
        } catch (CloneNotSupportedException e ) {
            // Not possible to happen but just for safety
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serializable wrapper around a single PaymentItem, reached only through its getter and
     * setter.
     */
    public static class AppointmentPayment implements Serializable{


        private PaymentItem paymentItem;

        public PaymentItem getPaymentItem() {
            return paymentItem;
        }

        public void setPaymentItem(PaymentItem paymentItem) {
            this.paymentItem = paymentItem;
        }
    }

    /**
     * Attaches the treatment and derives this item's pricing and timing from it; passing null only
     * clears the treatment and keeps every previously derived value.
     */
    public void setTreatment(Treatment treatment) {
        this.treatment = treatment;

        if(this.treatment != null)
        {
            // Starts from the treatment's entry with no employee, so an unassigned item still gets
            // a price and durations; a set employee ID replaces it with that employee's entry.
            EmployeeTreatment et = treatment.getEmptyEmployeeTreatment();
            if (this.getEmployeeID() != null)
                et = treatment.getEmployeeTreatment(this.getEmployeeID());


            // Recovery minutes come from the treatment itself, whereas the price and segment
            // lengths come from the employee entry chosen above.
            this.setRoomRecoveryDuration(treatment.getRoomRecoveryDuration());
            this.setEmployeeRecoveryDuration(treatment.getEmployeeRecoveryDuration());

            this.setTagPrice(et.getRequestedPrice());
            // When the treatment needs processing time, the start, processing and finish segment
            // lengths are copied, and getEndDateTime then derives the end from them.
            if (treatment.isRequiresProcessingTime()) {
                this.setProcessingTimeAppliedToEmployee(treatment.isProcessingTimeAppliedToEmployee());
                this.setProcessingTimeAppliedToRoom(treatment.isProcessingTimeAppliedToRoom());
                this.setProcessingTimeDuration(et.getProcessingTimeDuration());
                this.setFinishTimeAppliedToEmployee(treatment.isFinishTimeAppliedToEmployee());
                this.setFinishTimeAppliedToRoom(treatment.isFinishTimeAppliedToRoom());
                this.setFinishTimeDuration(et.getFinishTimeDuration());
                this.setStartTimeDuration(et.getStartTimeDuration());
            } else {
                // Without processing time every segment flag and length is reset to false or 0, so
                // values left by a previous treatment cannot leak into getEndDateTime or the
                // processing and finish start times.
                this.setProcessingTimeAppliedToEmployee(false);
                this.setProcessingTimeAppliedToRoom(false);
                this.setProcessingTimeDuration(0);
                this.setFinishTimeAppliedToEmployee(false);
                this.setFinishTimeAppliedToRoom(false);
                this.setFinishTimeDuration(0);
                this.setStartTimeDuration(0);
            }
            if (this.getStartDateTime() != null && !this.isDurationOverridden()) {
                // The stored end is start plus the entry's minutes, clamped by setEndDateTime to
                // the start's day. Example: a 10:00 start with 60 minutes gives an end of 11:00.
                int duration = et.getTreatmentDuration();
                this.setEndDateTime(this.getStartDateTime().plusMinutes(duration));
                // With processing time the treatment duration is just the start segment; otherwise
                // it is end minute-of-day minus start minute-of-day, e.g. 660 - 600 = 60 for 10:00
                // to 11:00, or 59 when a 23:00 start with 120 minutes is clamped to 23:59.
                if (treatment.isRequiresProcessingTime())
                    this.setTreatmentDuration(this.getStartTimeDuration());
                else
                    this.setTreatmentDuration(this.getEndDateTime().getMinuteOfDay() - this.getStartDateTime().getMinuteOfDay());
            }

        }
    }





    private Treatment treatment;
    /**
     * Starts at -1 until setID or a Parcel supplies a value; getID returns it unchanged.
     */
    private long iD = -1;

    private String employeeFirstName;
    private String employeeLastName;
    private String employeeFullName;
    private String roomName;

    /**
     * Raw start and end; getEndDateTime ignores the stored end when the treatment requires
     * processing time and a start exists.
     */
    private DateTime startDateTime, endDateTime;

    private Employee employee;
    private Room room;

    private Currency tagPrice;

    /**
     * Nullable IDs where null means not set, except that getEmployee2ID reports -1 instead of
     * null.
     */
    private Long childID, appointmentID, guestID,
            classIntanceID, employeeTypeID, fullStayGroupID,
            dynamicPriceID, sharedRoomGroupID,employeeID,
            employee2ID;
    /**
     * Primitive room ID filled by setRoom and written to the Parcel; getRoomID does not read it
     * and reports the linked room's ID instead.
     */
    private long roomID;
    public void setEmployeeID(Long employeeID) {
        this.employeeID=employeeID;
    }



    private String childName, employee2FullName, employee2FirstName;

    private boolean
            allowChangeStartTime, hasGuest, treatmentIsForCouples, requiresProcessingTime,
            employeeWasRequested, lockedToTechnician, processingTimeAppliedToEmployee,
            processingTimeAppliedToRoom, finishTimeAppliedToEmployee,
            finishTimeAppliedToRoom;

    /**
     * Minute counts that may be null; the processing, finish and start duration getters and both
     * recovery getters turn null into 0, while getTreatmentDuration returns null as stored.
     */
    private Integer treatmentDuration, processingTimeDuration, startTimeDuration,
            finishTimeDuration, processingTimeOriginalDuration, finishTimeOriginalDuration,
            startTimeOrginalDuration,
            roomRecoveryDuration,employeeRecoveryDuration;

    private Order.DynamicPriceBlock dynamicPrice;

    private Customer guest;

    private BookerBlob itemType;


    /**
     * Gson reads and writes this field under the JSON key genderpreference.
     */
    @SerializedName("genderpreference")
    private Appointment.Gender genderpreference;

    private DateTime processingStartDateTime, finishStartDateTime;

    /**
     * When true, setTreatment leaves the end time and treatment duration alone, so a manually
     * chosen length survives a treatment or employee change.
     */
    private  boolean isDurationOverridden;

    public AppointmentTreatment()
    {}

    public Treatment getTreatment() {
        return treatment;
    }

    public Employee getEmployee() {
        return employee;
    }

    /**
     * Copies the employee's ID and names into the stored fields, then re-runs setTreatment so
     * price and segment lengths follow the new employee; the ID is set first because setTreatment
     * reads it to pick the employee entry.
     */
    public void setEmployee(Employee employeeOriginal) {
        this.employee = employeeOriginal;

        if (this.employee != null) {
            this.setEmployeeID(employeeOriginal.getID());
            this.setEmployeeFullName(employeeOriginal.getFullName());
            this.setEmployeeLastName(employeeOriginal.getLastName());
            this.setEmployeeFirstName(employeeOriginal.getFirstName());

            if (this.getTreatment() != null) {
                this.setTreatment(this.getTreatment());
            }
        } else {
            // Clearing the employee blanks the ID and names but does not re-run setTreatment, so
            // the previous employee's price and durations remain.
            this.setEmployeeID(null);
            this.setEmployeeFullName(null);
            this.setEmployeeLastName(null);
            this.setEmployeeFirstName(null);
        }
    }

    /**
     * Keeps only the second employee's ID and display name, with no Employee object stored; the
     * getters hide these values unless the treatment needs two staff.
     */
    public void setEmployee2(Employee employee2Original) {
        if (employee2Original != null) {
            this.setEmployee2ID(employee2Original.getID());
            this.setEmployee2FullName(employee2Original.getDisplayName());
        } else {
            this.setEmployee2ID(null);
            this.setEmployee2FullName(null);
        }
    }

    public Room getRoom() {
        return room;
    }

    public void setID(long iD)
    {
        this.iD = iD;
    }

    public void setTagPrice(Currency tagPrice) {
        this.tagPrice = tagPrice;
    }

    /**
     * Never returns null: a missing price is replaced by a zero Currency that is stored, so later
     * calls return that same instance.
     */
    public Currency getTagPrice() {
        if (tagPrice != null)
            return tagPrice;
        else {
            tagPrice = new Currency(0.0);

            return tagPrice;
        }
    }

    /**
     * A null room clears the linked room but leaves the stored room name and ID from the previous
     * room in place.
     */
    public void setRoom(Room room) {
        if (room != null) {
            this.roomName = room.getName();
            this.roomID = room.getID();
        }
        this.room = room;
    }

    /**
     * Reads the linked room rather than the roomName field, so setRoomName has no effect here;
     * returns an empty string without a room.
     */
    public String getRoomName() {
        if (room != null) {
            return room.getName();
        }

        return "";
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * Returns the linked employee's display name, not the value stored by setEmployeeFullName;
     * empty string when no employee is linked.
     */
    public String getEmployeeFullName() {
        if (employee != null) {
            return employee.getDisplayName();
        }
        return "";
    }

    public void setEmployeeFullName(String employeeFullName) {
        this.employeeFullName = employeeFullName;
    }

    public String getEmployeeFirstName() {
        return employeeFirstName;
    }

    public void setEmployeeFirstName(String employeeFirstName) {
        this.employeeFirstName = employeeFirstName;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public Long getChildID() {
        return childID;
    }

    public void setChildID(Long childID) {
        this.childID = childID;
    }

    public Long getAppointmentID() {
        return appointmentID;
    }

    public void setAppointmentID(Long appointmentID) {
        this.appointmentID = appointmentID;
    }

    /**
     * For treatments needing processing time with a start set, the end is start plus start,
     * processing and finish minutes, ignoring the stored end. Example: 9:00 with 15, 30 and 10
     * gives 9:55. Otherwise the stored end is returned, which may be null.
     */
    public DateTime getEndDateTime() {
        if (this.isRequiresProcessingTime() && this.getStartDateTime() != null) {
            return this.getStartDateTime()
                    .plusMinutes(this.getStartTimeDuration())
                    .plusMinutes(this.getProcessingTimeDuration())
                    .plusMinutes(this.getFinishTimeDuration());
        }
        return endDateTime;
    }

    /**
     * Keeps the end on the start's day when a start exists; with no start the value is stored as
     * given.
     */
    public void setEndDateTime(DateTime endDateTime) {
        if (this.getStartDateTime() != null) {
            // Only the day-of-month numbers of end and start are compared here.
            if (endDateTime.getDayOfMonth() == this.getStartDateTime().getDayOfMonth()) {
                this.endDateTime = endDateTime;
            } else if (endDateTime.isAfter(this.getStartDateTime())) {
                // An end on a later day is clamped to 23:59 of the start day by adding 1439 minus
                // the start's minute of day. Example: a 22:30 start (minute 1350) adds 89 minutes.
                int mins = (24 * 60) - 1;
                mins = mins - this.getStartDateTime().getMinuteOfDay();
                this.endDateTime = new DateTime(this.startDateTime).plusMinutes(mins);
            } else {
                // An end on another day that is not after the start collapses to the start, giving
                // a zero-length item.
                this.endDateTime = this.getStartDateTime();
            }
        } else {
            this.endDateTime = endDateTime;
        }
    }

    /**
     * Finish begins after the start and processing segments, e.g. 9:00 + 15 + 30 = 9:45; without a
     * start it falls back to the end time. The stored finishStartDateTime field is not consulted.
     */
    public DateTime getFinishStartDateTime() {

        if (this.getProcessingStartDateTime() != null) {
            return this.getProcessingStartDateTime().plusMinutes(this.getProcessingTimeDuration());
        }

        return this.getEndDateTime();
    }

    public void setFinishStartDateTime(DateTime finishStartDateTime) {
        this.finishStartDateTime = finishStartDateTime;

    }

    public DateTime getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(DateTime startDateTime) {
        this.startDateTime = startDateTime;
    }

    /**
     * Processing begins once the start segment ends; null when no start time is set.
     */
    public DateTime getProcessingStartDateTime() {
        if (this.getStartDateTime() != null) {
            return this.getStartDateTime().plusMinutes(this.getStartTimeDuration());
        }
        return null;
    }

    public long getID() {
        return iD;
    }

    /**
     * Returns -1 when no treatment is attached.
     */
    public long getTreatmentID() {
        if (treatment != null) {
            return treatment.getId();
        }
        return -1L;
    }

    public String getTreatmentName() {
        if (treatment != null) {
            return treatment.getName();
        }
        return "";
    }

    public void setTreatmentName(String name) {
        if (treatment != null) {
            treatment.setName(name);
        }
    }

    public void setTreatmentDuration(Integer duration) {
        treatmentDuration = duration;
    }

    public Integer getTreatmentDuration() {
        return treatmentDuration;
    }

    public Long getSharedRoomGroupID() {
        return sharedRoomGroupID;
    }

    public void setSharedRoomGroupID(Long sharedRoomGroupID) {
        this.sharedRoomGroupID = sharedRoomGroupID;

    }

    public Customer getGuest() {
        return guest;
    }

    public Long getFullStayGroupID() {
        return fullStayGroupID;
    }

    public void setFullStayGroupID(Long fullStayGroupID) {
        this.fullStayGroupID = fullStayGroupID;

    }

    public void setGuest(Customer guest) {
        this.guest = guest;
    }

    public Boolean isHasGuest() {
        return hasGuest;
    }

    public void setHasGuest(Boolean hasGuest) {
        this.hasGuest = hasGuest;
    }

    public Order.DynamicPriceBlock getDynamicPrice() {
        return dynamicPrice;
    }

    public void setDynamicPrice(Order.DynamicPriceBlock dynamicPrice) {
        this.dynamicPrice = dynamicPrice;
    }

    public Appointment.Gender getGenderPreference() {
        return genderpreference;
    }

    public void setGenderPreference(Appointment.Gender genderPreference) {
        this.genderpreference = genderPreference;
    }

    public void setDynamicPriceID(Long dynamicPriceID) {
        this.dynamicPriceID = dynamicPriceID;
    }

    public Long getDynamicPriceID() {
        return dynamicPriceID;
    }

    public Boolean isAllowChangeStartTime() {
        return allowChangeStartTime;
    }

    public void setAllowChangeStartTime(Boolean allowChangeStartTime) {
        this.allowChangeStartTime = allowChangeStartTime;
    }


    /**
     * Counts only a linked employee whose ID is positive.
     */
    public boolean hasEmployee()
    {
        return employee != null && employee.getID() > 0;
    }

    /**
     * Same rule for rooms: a linked room with a positive ID.
     */
    public boolean hasRoom()
    {
        return room != null && room.getID() > 0;
    }

    /**
     * Compares days through withTimeAtStartOfDay, so the time of day is ignored; false when there
     * is no start time.
     */
    public boolean isToday()
    {
        final DateTime todayDate = new DateTime();
        final DateTime eventDate = getStartTime();
        if (eventDate != null)
            return (eventDate.withTimeAtStartOfDay().isEqual(todayDate.withTimeAtStartOfDay()));
        return false;
    }

    public boolean isInFuture()
    {
        final DateTime todayDate = new DateTime();
        final DateTime eventDate = getStartTime();
        if (eventDate != null)
            return (eventDate.withTimeAtStartOfDay().isAfter(todayDate.withTimeAtStartOfDay()));
        return false;
    }

    /**
     * Anything neither today nor later, including an item with no start time, counts as past.
     */
    public boolean isInPast()
    {
        return !(isToday() || isInFuture());
    }

    public Long getEmployeeID() {
        return employeeID;
    }



    public boolean canHaveStaff2() {
        return this.treatment != null && this.treatment.needTwoStaff();
    }

    public boolean canHaveCustomer2() {
        return this.treatment != null && this.treatment.isForCouples();
    }

    public Boolean isProcessingTimeAppliedToEmployee() {
        return processingTimeAppliedToEmployee;
    }

    public void setProcessingTimeAppliedToEmployee(Boolean processingTimeAppliedToEmployee) {
        this.processingTimeAppliedToEmployee = processingTimeAppliedToEmployee;
    }

    /**
     * This and isRequiresProcessingTime read the attached treatment rather than the stored
     * treatmentIsForCouples and requiresProcessingTime fields, and give false without a treatment.
     */
    public Boolean isTreatmentIsForCouples() {
        return this.getTreatment() == null ? Boolean.FALSE : this.getTreatment().isForCouples();
    }

    public Boolean isRequiresProcessingTime() {
        return this.getTreatment() == null ? Boolean.FALSE : this.getTreatment().isRequiresProcessingTime();
    }

    public void setRequiresProcessingTime(Boolean requiresProcessingTime) {
        this.requiresProcessingTime = requiresProcessingTime;
    }

    public Boolean isFinishTimeAppliedToEmployee() {
        return finishTimeAppliedToEmployee;
    }

    public void setFinishTimeAppliedToEmployee(Boolean finishTimeAppliedToEmployee) {
        this.finishTimeAppliedToEmployee = finishTimeAppliedToEmployee;

    }

    /**
     * Null is reported as 0 so the date arithmetic in getEndDateTime and the processing and finish
     * start getters can add it directly.
     */
    public Integer getProcessingTimeDuration() {
        if (processingTimeDuration != null)
            return processingTimeDuration;

        return 0;
    }

    public void setProcessingTimeDuration(Integer processingTimeDuration) {
        this.processingTimeDuration = processingTimeDuration;
    }

    public Integer getFinishTimeDuration() {
        if (finishTimeDuration != null)
            return finishTimeDuration;

        return 0;
    }

    public void setFinishTimeDuration(Integer finishTimeDuration) {
        this.finishTimeDuration = finishTimeDuration;
    }

    public Boolean isProcessingTimeAppliedToRoom() {
        return processingTimeAppliedToRoom;
    }

    public void setProcessingTimeAppliedToRoom(Boolean processingTimeAppliedToRoom) {
        this.processingTimeAppliedToRoom = processingTimeAppliedToRoom;

    }

    public Boolean isFinishTimeAppliedToRoom() {
        return finishTimeAppliedToRoom;
    }

    public void setFinishTimeAppliedToRoom(Boolean finishTimeAppliedToRoom) {
        this.finishTimeAppliedToRoom = finishTimeAppliedToRoom;

    }

    /**
     * Reads the treatment's own processing minutes, unlike getProcessingTimeDuration which returns
     * this item's copy; 0 without a treatment.
     */
    public Integer getProcessingTimeOriginalDuration() {
        if (this.getTreatment() != null) {
            return this.getTreatment().getProcessingTimeDuration();
        }

        return 0;
    }

    public Integer getFinishTimeOriginalDuration() {
        if (this.getTreatment() != null) {
            return this.getTreatment().getFinishTimeDuration();
        }

        return 0;
    }

    // The treatment's durations are read but not used; the result is always 0.
    public Integer getStartTimeOrginalDuration() {
        if (this.getTreatment() != null) {
            this.getTreatment().getTotalDuration();
            this.getTreatment().getFinishTimeDuration();
            this.getTreatment().getProcessingTimeDuration();
        }

        return 0;
    }

    public Integer getStartTimeDuration() {
        if (startTimeDuration != null)
            return startTimeDuration;

        return 0;
    }

    public void setStartTimeDuration(Integer startTimeDuration) {
        this.startTimeDuration = startTimeDuration;
    }

    public Boolean isEmployeeWasRequested() {
        return employeeWasRequested;
    }

    public void setEmployeeWasRequested(Boolean employeeWasRequested) {
        this.employeeWasRequested = employeeWasRequested;

    }

    public Long getClassIntanceID() {
        return classIntanceID;
    }

    public void setClassIntanceID(Long classIntanceID) {
        this.classIntanceID = classIntanceID;

    }

    public Long getGuestID() {
        return guestID;
    }

    public void setGuestID(Long guestID) {
        this.guestID = guestID;

    }

    public Long getEmployeeTypeID() {
        return employeeTypeID;
    }

    public void setEmployeeTypeID(Long employeeTypeID) {
        this.employeeTypeID = employeeTypeID;

    }

    public boolean isLockedToTechnician() {
        return lockedToTechnician;
    }

    public void setLockedToTechnician(Boolean lockedToTechnician) {
        this.lockedToTechnician = lockedToTechnician;
    }

    public String getEmployeeLastName() {
        return employeeLastName;
    }

    public void setEmployeeLastName(String employeeLastName) {
        this.employeeLastName = employeeLastName;
    }

    /**
     * Second-staff values come back as null when the treatment is missing or does not need two
     * staff.
     */
    public String getEmployee2FullName() {
        if (!this.canHaveStaff2()) {
            return null;
        }
        return employee2FullName;
    }

    public void setEmployee2FullName(String employee2FullName) {
        this.employee2FullName = employee2FullName;
    }

    public String getEmployee2FirstName() {
        if (!this.canHaveStaff2()) {
            return null;
        }
        return employee2FirstName;
    }

    public void setEmployee2FirstName(String employee2FirstName) {
        this.employee2FirstName = employee2FirstName;
    }

    /**
     * Returns -1 instead of null when unset or when the treatment does not need two staff.
     */
    public Long getEmployee2ID() {
        if (this.employee2ID == null || !this.canHaveStaff2()) {
            return -1L;
        }
        return employee2ID;
    }

    public void setEmployee2ID(Long employee2ID) {
        this.employee2ID = employee2ID;
    }

    public boolean isDurationOverridden() {
        return isDurationOverridden;
    }

    public void setDurationOverridden(boolean isDurationOverridden) {
        this.isDurationOverridden = isDurationOverridden;
    }

    /**
     * Joins the two staff names with " , ", skipping any name of one character or fewer. Example:
     * "Alpha" and "Beta" give "Alpha , Beta"; with only the second name it is just "Beta".
     */
    public String getTreatmentEmployeesName() {
        String employeesName = "";
        if (this.getEmployeeFullName() != null && this.getEmployeeFullName().length() > 1) {
            employeesName += this.getEmployeeFullName();
        }
        if (this.getEmployee2FullName() != null && this.getEmployee2FullName().length() > 1) {
            if (employeesName.length() > 1) {
                employeesName += " , ";
            }
            employeesName += this.getEmployee2FullName();
        }

        return employeesName.trim();
    }

    /**
     * Uses the linked room's ID, not the roomID field; null without a room.
     */
    public Long getRoomID() {
        if (room == null)
            return null;
        return this.room.getID();
    }

    /**
     * The Event time accessors delegate to the date-time accessors, so Event callers get the same
     * day clamping and processing-time derivation.
     */
    @Override
    public DateTime getStartTime() {
        return this.getStartDateTime();
    }

    @Override
    public void setStartTime(DateTime startTime) {
        this.setStartDateTime(startTime);
    }

    @Override
    public DateTime getEndTime() {
        return this.getEndDateTime();
    }

    @Override
    public void setEndTime(DateTime endTime) {
        this.setEndDateTime(endTime);
    }

    /**
     * Null unless both ends are known; the end used may be the derived one from getEndDateTime.
     */
    @Override
    public Duration getDuration() {
        if (this.getStartDateTime() != null && this.getEndDateTime() != null) {
            return new Duration(this.getStartDateTime(), this.getEndDateTime());
        }
        return null;
    }

    /**
     * Returns 0 when the requiresProcessingTime field is true; that field is set only by
     * setRequiresProcessingTime, not by setTreatment, so it can differ from
     * isRequiresProcessingTime. Otherwise null counts as 0.
     */
    public int getRoomRecoveryDuration() {

        if (this.requiresProcessingTime) {
            return 0;
        }
        if (roomRecoveryDuration == null) {
            return 0;
        } else {
            return roomRecoveryDuration;
        }
    }

    public void setRoomRecoveryDuration(Integer roomRecoveryDuration) {
        this.roomRecoveryDuration = roomRecoveryDuration;
    }

    /**
     * Same rule as room recovery: the stored requiresProcessingTime field forces 0, and null
     * counts as 0.
     */
    public int getEmployeeRecoveryDuration() {
        if (this.requiresProcessingTime) {
            return 0;
        }
        if (employeeRecoveryDuration == null) {
            return 0;
        } else {
            return employeeRecoveryDuration;
        }
    }

    public void setEmployeeRecoveryDuration(Integer employeeRecoveryDuration) {
        this.employeeRecoveryDuration = employeeRecoveryDuration;
    }

    /**
     * Sums the treatment, processing and finish minutes. Each counts as 0 when unset.
     */
    public int getTotalDuration() {

        return (this.getTreatmentDuration() != null ? this.getTreatmentDuration() : 0) + this.getProcessingTimeDuration() + this.getFinishTimeDuration();

    }

    /**
     * Formats the span from start to end as hours and minutes, or "0hr 0m" when either end is
     * missing.
     */
    public String getTotalTime() {

        int hours, minutes;
        if (this.getStartDateTime() != null && this.getEndDateTime() != null) {
            Duration resultDuration = new Duration(this.getStartDateTime(), this.getEndDateTime());
            minutes = (int) resultDuration.getStandardMinutes();
            hours = 0;
            // Repeated subtraction splits the minutes: 135 becomes 2 hours and 15 minutes, giving
            // "2hr 15m".
            for (; minutes >= 60; ) {
                hours++;
                minutes -= 60;
            }
        } else {
            hours = 0;
            minutes = 0;
        }
        return "" + hours + "hr " + minutes + "m";
    }


    /**
     * Writes the same five fields the Parcel constructor reads, in the same order; the treatment,
     * staff and room objects and the durations are not carried.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        FieldUtils.writeNullableLong(dest,employeeID);
        FieldUtils.writeNullableLong(dest,iD);
        FieldUtils.writeNullableLong(dest,roomID);

        FieldUtils.writeDateTime(dest,endDateTime);
        FieldUtils.writeDateTime(dest,startDateTime);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BookerBlob getItemType() {

        return itemType;
    }

    public void setItemType(BookerBlob object) {
        itemType = object;

    }
}
