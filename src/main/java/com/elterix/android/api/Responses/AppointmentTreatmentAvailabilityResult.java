package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.GeneralSettings;
import com.elterix.android.bookerobject.Resource;
import com.elterix.android.bookerobject.Room;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Checks whether an appointment's staff1, staff2 and room are in the available lists, and derives
 * the not-available and red-alert flags.
 */
public class AppointmentTreatmentAvailabilityResult extends BookerResult {

    private ArrayList<Employee> availableStaff;
    private ArrayList<Room> availableRoom;
    private String staff1Alert;
    private String staff2Alert;
    private String roomAlert;
    private boolean notAvailable = false;
    private boolean redAlert = false;

    /**
     * An ID below zero means that resource is not checked. staff2 takes no alert argument; its
     * alert is set below only when staff2 is missing.
     */
    public AppointmentTreatmentAvailabilityResult(ArrayList<Employee> availableEmployee, long staff1ID, long staff2ID, String staff1Alert, ArrayList<Room> availableRooms, long roomID, String roomAlert) {
        super();

        this.availableStaff = availableEmployee;
        this.availableRoom = availableRooms;
        this.staff1Alert = staff1Alert;
        this.roomAlert = roomAlert;
        this.notAvailable = false;
        this.redAlert = false;
        // Null lists become empty, so any requested ID of zero or more counts as not available.
        if (this.availableStaff == null) {
            this.availableStaff = new ArrayList<>();
        }
        if (this.availableRoom == null) {
            this.availableRoom = new ArrayList<>();
        }

        // if staff1ID for this appt cannot be found in the result then it is not available
        if (staff1ID >= 0) {
            boolean isStaff1NotInAvailableList = true;
            for (Employee employee : this.availableStaff) {
                if (employee != null && employee.getID() == staff1ID) {
                    isStaff1NotInAvailableList = false;
                    break;
                }
            }
            this.notAvailable = isStaff1NotInAvailableList;

            // red alert only when staff1 is missing and an alert was given
            if (this.notAvailable && this.staff1Alert != null) {
                this.redAlert = true;
            }
        }

        // staff2 has no alert from the caller; one is set here when staff2 is missing
        if (staff2ID >= 0) {
            boolean isStaff2NotInAvailableList = true;
            for (Employee employee : this.availableStaff) {
                if (employee != null && employee.getID() == staff2ID) {
                    isStaff2NotInAvailableList = false;
                    break;
                }
            }
            // OR keeps a staff1 conflict from being cleared by a free staff2.
            this.notAvailable = this.notAvailable || isStaff2NotInAvailableList;

            if (isStaff2NotInAvailableList) {
                this.staff2Alert = "is not available.";
            }
        }

        // same check for the room
        if (roomID >= 0) {
            boolean isRoomNotInAvailableList = true;
            for (Room room : this.availableRoom) {
                if (room != null && room.getID() == roomID) {
                    isRoomNotInAvailableList = false;
                    break;
                }
            }
            this.notAvailable = this.notAvailable || isRoomNotInAvailableList;

            // A missing room with no room alert sets notAvailable but not the red alert.
            if (isRoomNotInAvailableList && roomAlert != null) {
                this.redAlert = true;
            }
        }

        // when resource overbooking is allowed, the red alert is cleared if every
        // unavailable resource only carries an overbookable alert
        if (this.redAlert && GeneralSettings.getLocationGeneralSettings() != null && GeneralSettings.getLocationGeneralSettings().allowResourceOverbooking()) {
            // check staff1
            boolean isColourAllow1 = !(isStaff1NotAvailable() && !isStaff1OverBook());
            // check staff2
            boolean isColourAllow2 = !(isStaff2NotAvailable() && !isStaff2OverBook());
            // check room
            boolean isColourAllow3 = !(isRoomNotAvailable() && !isRoomOverBook());

            // Each flag is true when that alert is absent or overbookable. The helpers read only
            // the alert strings, not the list checks above.
            if (isColourAllow1 && isColourAllow2 && isColourAllow3) {
                this.redAlert = false;
            }
        }
    }

    public ArrayList<Employee> getAvailableEmployee() {
        return this.availableStaff;
    }

    public ArrayList<Room> getAvailableRoom() {
        return this.availableRoom;
    }

    public String getRoomAlert() {
        return this.roomAlert;
    }

    public String getStaff1Alert() {
        return this.staff1Alert;
    }

    public String getStaff2Alert() {
        return this.staff2Alert;
    }

    /**
     * If true means, this time slot has been booked and is not available.
     * The reason message can be get it from getRoomAlert() or/and getStaff1Alert
     * or/and getStaff2Alert.
     *
     * @return true/false
     * @see #getRoomAlert()
     * @see #getStaff1Alert()
     * @see #getStaff2Alert()
     */
    public boolean isNotAvailable() {
        return this.notAvailable;
    }

    /**
     * If true means, this time slot has been booked and is not available,
     * and the conflict cannot be overbooked.
     */
    public boolean isRedAlert() {
        return this.redAlert;
    }

    /**
     * True whenever a room alert was passed in, even if the room was found in the list.
     */
    public boolean isRoomNotAvailable() {
        return this.roomAlert != null;
    }

    /**
     * Swaps the word room in the alert for the configured label, then accepts the generic message
     * or the capacity message. If the label is Suite, the latter reads "has reached suite
     * capacity."; case is ignored in the comparison.
     */
    public boolean isRoomOverBook() {
        String reason = getRoomAlert();

        // use the configured room label in place of the word "room"
        if (reason != null) {
            reason = reason.trim()
                    .replaceAll("\\broom\\b", Room.getRoomLabel());
        }
        String originalMessage = "has reached room capacity.".replaceAll("\\broom\\b",Room.getRoomLabel().toLowerCase());

        // This null check also guards reason, which is null only when the alert is.
        return getRoomAlert() != null
                && (reason.equalsIgnoreCase("is not available.")
                || reason.equalsIgnoreCase(originalMessage));
    }

    /**
     * Like the room check, this depends only on the alert passed in.
     */
    public boolean isStaff1NotAvailable() {
        return this.staff1Alert != null;
    }

    // compares against the generic "is not available." message for an
    // appt or room conflict
    public boolean isStaff1OverBook() {
        return getStaff1Alert() != null && getStaff1Alert().trim().equalsIgnoreCase("is not available.");
    }

    public boolean isStaff2NotAvailable() {
        return this.staff2Alert != null;
    }

    /**
     * staff2Alert is only ever "is not available.", so this equals isStaff2NotAvailable and staff2
     * never keeps the red alert.
     */
    public boolean isStaff2OverBook() {
        return getStaff2Alert() != null && getStaff2Alert().trim().equalsIgnoreCase("is not available.");
    }

}
