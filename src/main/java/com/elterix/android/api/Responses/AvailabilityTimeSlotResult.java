/*
 * Holds one time slot's availability as deserialized from JSON: a location slot, lists of employee
 * and room slots, and an equipment slot. The filter methods pick employee or room slots by
 * comparing their availability string with the NO, YES and YES_WANRN constants. The lookup methods
 * find one slot by ID, and on a miss they build a slot marked NO that carries a "<name> is not
 * available" reason message, so callers can show it like a server reason.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.Room;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AvailabilityTimeSlotResult implements Serializable {

    /**
     * These values are matched with equals, so case and spelling must match the JSON exactly.
     */
    public static final String NO = "No";
    public static final String YES = "Yes";
    /**
     * Means available with a warning; it counts as available for employees but not for rooms.
     */
    public static final String YES_WANRN = "YesWarn";

    @SerializedName("location")
    LocationAvailabilitySlot location;
    @SerializedName("employees")
    ArrayList<EmployeeAvailabilitySlot> employees;
    @SerializedName("rooms")
    ArrayList<RoomAvailabilitySlot> rooms;
    @SerializedName("equipment")
    AvailabilitySlot equipment;

    /**
     * Collects employee slots whose availability is YES or YES_WANRN, in list order; slots with a
     * null or any other value are skipped. A value can match only one of the two checks, so each
     * slot is added at most once. The elements must be non-null, and an empty list is returned
     * when employees is null.
     */
    public ArrayList<EmployeeAvailabilitySlot> getAvailableEmployeeSlots() {
        ArrayList<EmployeeAvailabilitySlot> availableList = new ArrayList<>();

        if (employees != null) {
            for (EmployeeAvailabilitySlot employeeAvailabilitySlot : employees) {
                if (employeeAvailabilitySlot.getAvailable() != null && employeeAvailabilitySlot.getAvailable().equals(YES)) {
                    availableList.add(employeeAvailabilitySlot);
                }

                // available with a warning also counts as available
                if (employeeAvailabilitySlot.getAvailable() != null && employeeAvailabilitySlot.getAvailable().equals(YES_WANRN)) {
                    availableList.add(employeeAvailabilitySlot);
                }
            }
        }

        return availableList;
    }

    /**
     * Only YES counts here, so a YesWarn room appears neither in this list nor in
     * getUnavailableRoomSlots. For example, rooms marked No, Yes and YesWarn give one available
     * room and one unavailable room.
     */
    public ArrayList<RoomAvailabilitySlot> getAvailableRoomSlots() {
        ArrayList<RoomAvailabilitySlot> availableList = new ArrayList<>();

        if (rooms != null) {
            for (RoomAvailabilitySlot room : rooms) {
                if (room.getAvailable() != null && room.getAvailable().equals(YES)) {
                    availableList.add(room);
                }
            }
        }

        return availableList;
    }

    /**
     * Searches linearly by employee ID and takes the first match. On a miss with any id other than
     * -1, it builds a NO slot; on a miss with -1, it returns null.
     */
    public EmployeeAvailabilitySlot getEmployeeAvailabilityById(long id) {
        EmployeeAvailabilitySlot result = null;

        if (employees != null) {
            for (EmployeeAvailabilitySlot employeeAvailabilitySlot : employees) {
                if (employeeAvailabilitySlot.getEmployeeId() == id) {
                    result = employeeAvailabilitySlot;
                    break;
                }
            }
        }

        // not found: build an unavailable slot with a reason message
        if (result == null && id != -1) {
            // The ID must resolve through Employee.getAllEmplyeeByID, because the first name is
            // read from that result directly.
            String name = Employee.getAllEmplyeeByID(id).getFirstName();
            // The message has the form "<first name> is not available", with no trailing period.
            String msg = name + " is not available";

            result = new EmployeeAvailabilitySlot();
            result.setEmployeeId(id);
            result.setAvailable(NO);


            ArrayList<String> reasonMsgList = new ArrayList<>();
            reasonMsgList.add(msg);
            result.setReasonMessages(reasonMsgList);
        }

        return result;
    }

    /**
     * Returns the raw deserialized list, which may be null, unlike the filter methods.
     */
    public ArrayList<EmployeeAvailabilitySlot> getEmployees() {
        return employees;
    }

    public AvailabilitySlot getEquipmentAvailabilitySlot() {
        return equipment;
    }

    /**
     * Runs the same search for rooms, but with no -1 exception: a miss always builds a NO slot
     * from Room.getRoomById(id), so the ID must resolve to a room.
     */
    public RoomAvailabilitySlot getRoomAvailabilityById(long id) {
        RoomAvailabilitySlot result = null;

        if (rooms != null) {
            for (RoomAvailabilitySlot room : rooms) {

                if (room.getRoomId() == id) {
                    result = room;
                    break;
                }
            }
        }

        // not found: build an unavailable slot with a reason message
        if (result == null) {
            Room hoodRoom = Room.getRoomById(id);
            String roomName = hoodRoom.getName();
            String msg = roomName + " is not available";

            result = new RoomAvailabilitySlot();
            result.setRoomId(id);
            result.setAvailable(NO);

            // simulate an reason message to reuse the business logic
            ArrayList<String> reasonMsgList = new ArrayList<>();
            reasonMsgList.add(msg);
            result.setReasonMessages(reasonMsgList);
        }

        return result;
    }

    /**
     * Returns the raw deserialized list, which may be null.
     */
    public ArrayList<RoomAvailabilitySlot> getRooms() {
        return rooms;
    }

    /**
     * Collects only slots marked NO and leaves out null, YES and YesWarn values; returns an empty
     * list when rooms is null.
     */
    public ArrayList<RoomAvailabilitySlot> getUnavailableRoomSlots() {
        ArrayList<RoomAvailabilitySlot> unavaliableList = new ArrayList<>();

        if (rooms != null) {
            for (RoomAvailabilitySlot room : rooms) {
                if (room.getAvailable() != null && room.getAvailable().equals(NO)) {
                    unavaliableList.add(room);
                }
            }
        }

        return unavaliableList;
    }

    /**
     * Employee counterpart of getUnavailableRoomSlots: returns only NO slots, or an empty list
     * when employees is null.
     */
    public ArrayList<EmployeeAvailabilitySlot> getUnvailableEmployeeSlots() {
        ArrayList<EmployeeAvailabilitySlot> unavailableList = new ArrayList<>();

        if (employees != null) {
            for (EmployeeAvailabilitySlot employeeAvailabilitySlot : employees) {
                if (employeeAvailabilitySlot.getAvailable() != null && employeeAvailabilitySlot.getAvailable().equals(NO)) {
                    unavailableList.add(employeeAvailabilitySlot);
                }
            }
        }

        return unavailableList;
    }
}
