/*
 * Availability response for an itinerary that holds a flag, an optional no-availability reason,
 * and an array of time-slot lists, each list holding an array of ItineraryTimeSlot. Queries fan
 * out from the top level through each list down to each slot, skipping null lists and null slots.
 * The employees or rooms collected at each level pass through Employee.sortAndClean or
 * Room.sortAndClean. Boolean checks stop at the first slot that matches. The index accessors check
 * their bounds and return 0 or null instead of throwing.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.ItineraryTimeSlot;
import com.elterix.android.bookerobject.Room;

import java.util.ArrayList;

public class ItineraryTimeSlotsResult extends BookerResult {

    //
    // Inner Class to handle Employee/Room no availability
    //
    public static class NoAvailabilityReason {
        /**
         * Each reason string is null when that resource is available; isRoomAvailable and
         * isStaffAvailable depend on this.
         */
        private String roomNoAvailabilityReason;

        private String staffNoAvailabilityReason;

        private Long staffID;

        private Long roomID;

        /**
         * The constructor is private, so code outside this file cannot create a reason; the
         * getters are static and take the instance as a parameter.
         */
        private NoAvailabilityReason() {}

        /**
         * Dereferences the reason directly, so a null argument throws; the outer getters check for
         * null before calling.
         */
        public static String getRoomNoAvailabilityReason(NoAvailabilityReason reason) {
            return reason.roomNoAvailabilityReason;
        }

        public static String getStaffNoAvailabilityReason(NoAvailabilityReason reason) {
            return reason.staffNoAvailabilityReason;
        }

        public static Long getStaffID(NoAvailabilityReason reason) {
            return reason.staffID;
        }

        public static Long getRoomID(NoAvailabilityReason reason) {
            return reason.roomID;
        }
    }

    /**
     * A non-static inner class, so each list is bound to an enclosing result instance; it exposes
     * its raw slot array as a public field.
     */
    public class ItineraryTimeSlotsList {
        public ItineraryTimeSlot[] itineraryTimeSlots;

        private ItineraryTimeSlotsList() {}

        /**
         * Concatenates the employees of every non-null slot, then passes the combined list to
         * Employee.sortAndClean. For example, slots offering [A,B] and [B,C] gather A,B,B,C before
         * that call.
         */
        public ArrayList<Employee> getAvailableEmployees() {
            ArrayList<Employee> employees = new ArrayList<Employee>();

            for (ItineraryTimeSlot timeSlot : this.itineraryTimeSlots) {
                if (timeSlot == null) {
                    continue;
                }

                // A slot with no employee list adds nothing instead of reaching addAll with null.
                if (timeSlot.getAvailableEmployees() == null) {
                    continue;
                }

                employees.addAll(timeSlot.getAvailableEmployees());
            }

            return Employee.sortAndClean(employees);
        }

        /**
         * Works like getAvailableEmployees, but asks each slot only for the employees that fit
         * roomID.
         */
        public ArrayList<Employee> getAvailableEmployeesForRoom(long roomID) {
            ArrayList<Employee> employees = new ArrayList<Employee>();

            for (ItineraryTimeSlot timeSlot : this.itineraryTimeSlots) {
                if (timeSlot == null) {
                    continue;
                }

                if (timeSlot.getAvailableEmployeesForRoom(roomID) == null) {
                    continue;
                }

                employees.addAll(timeSlot.getAvailableEmployeesForRoom(roomID));
            }

            return Employee.sortAndClean(employees);
        }

        /**
         * Gathers rooms from every non-null slot and returns Room.sortAndClean of the combined
         * list.
         */
        public ArrayList<Room> getAvailableRooms() {
            ArrayList<Room> rooms = new ArrayList<Room>();

            for (ItineraryTimeSlot timeSlot : this.itineraryTimeSlots) {
                if (timeSlot == null) {
                    continue;
                }

                if (timeSlot.getAvailableRooms() == null) {
                    continue;
                }

                rooms.addAll(timeSlot.getAvailableRooms());
            }

            return Room.sortAndClean(rooms);
        }

        /**
         * Gathers each slot's rooms for employeeID, skipping null slots and null answers, then
         * cleans the result with Room.sortAndClean.
         */
        public ArrayList<Room> getAvailableRoomsForEmployee(long employeeID) {
            ArrayList<Room> rooms = new ArrayList<Room>();

            for (ItineraryTimeSlot timeSlot : this.itineraryTimeSlots) {
                if (timeSlot == null) {
                    continue;
                }

                if (timeSlot.getAvailableRoomsForEmployee(employeeID) == null) {
                    continue;
                }

                rooms.addAll(timeSlot.getAvailableRoomsForEmployee(employeeID));
            }

            return Room.sortAndClean(rooms);
        }

        /**
         * Returns true at the first slot that reports the room and employee pair as available;
         * returns false if no slot does or the array is empty.
         */
        public boolean isRoomEmployeeSlotAvailable(long roomID, long employeeID) {
            for (ItineraryTimeSlot timeSlot : this.itineraryTimeSlots) {
                if (timeSlot == null) {
                    continue;
                }

                if (timeSlot.isRoomEmployeeSlotAvailable(roomID, employeeID)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Rebuilds the full list on each call, so the count is taken after sortAndClean.
         */
        public int getTotalAvailableEmployees() {
            return getAvailableEmployees().size();
        }

        public int getTotalAvailableRooms() {
            return getAvailableRooms().size();
        }
    }

    // JSON GRAPH
    private boolean isAvailable;
    /**
     * Null when the response gives no reason; the getters below then report available or return
     * null.
     */
    private NoAvailabilityReason noAvailabilityReason;
    /**
     * The top-level array of slot lists can be null, and each method below that reads it checks
     * for this before indexing or iterating.
     */
    private ItineraryTimeSlotsList[] itineraryTimeSlotsLists;

    //
    // Exposed Methods
    //

    public boolean isRoomEmployeeSlotAvailable(long roomID, long employeeID) {
        // Returns true as soon as any non-null list has a slot where both roomID and employeeID
        // are free; a null array or no match gives false.
        if (itineraryTimeSlotsLists == null) {
            return false;
        }

        for (ItineraryTimeSlotsList timeSlotList : this.itineraryTimeSlotsLists) {
            if (timeSlotList == null) {
                continue;
            }

            if (timeSlotList.isRoomEmployeeSlotAvailable(roomID, employeeID)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the parsed flag as is; nothing in this class links it to the reason object or the
     * slot lists.
     */
    public boolean getIsAvailable() {
        return isAvailable;
    }

    /**
     * A missing reason object counts as available; otherwise the room counts as available only
     * when the room reason string is null.
     */
    public boolean isRoomAvailable() {
        return noAvailabilityReason == null ? true : NoAvailabilityReason.getRoomNoAvailabilityReason(noAvailabilityReason) == null;
    }

    /**
     * Applies the same rule as isRoomAvailable, using the staff reason.
     */
    public boolean isStaffAvailable() {
        return noAvailabilityReason == null ? true : NoAvailabilityReason.getStaffNoAvailabilityReason(noAvailabilityReason) == null;
    }

    /**
     * Returns null both when there is no reason object and when the object carries no room reason.
     */
    public String getNoRoomAvailableReason() {
        return this.noAvailabilityReason == null ? null : NoAvailabilityReason.getRoomNoAvailabilityReason(this.noAvailabilityReason);
    }

    public String getNoStaffAvailableReason() {
        return this.noAvailabilityReason == null ? null : NoAvailabilityReason.getStaffNoAvailabilityReason(this.noAvailabilityReason);
    }

    /**
     * Returns a boxed Long, so null can mean either no reason object or no room id inside it.
     */
    public Long getNoRoomAvailableID() {
        return this.noAvailabilityReason == null ? null : NoAvailabilityReason.getRoomID(this.noAvailabilityReason);
    }

    public Long getNoStaffAvailableID() {
        return this.noAvailabilityReason == null ? null : NoAvailabilityReason.getStaffID(this.noAvailabilityReason);
    }

    /**
     * Returns the number of slot lists, or 0 when the array is null.
     */
    public int getTotalList() {
        if (itineraryTimeSlotsLists != null) {
            return itineraryTimeSlotsLists.length;
        } else {
            return 0;
        }
    }

    /**
     * An out-of-range listIndex, or a list whose slot array is null, gives 0. For example, with 2
     * lists, index 2 or -1 returns 0.
     */
    public int getTotalTimeSlot(int listIndex) {
        if (listIndex < 0 || listIndex >= getTotalList()) {
            return 0;
        } else if (this.itineraryTimeSlotsLists[listIndex].itineraryTimeSlots != null) {
            return this.itineraryTimeSlotsLists[listIndex].itineraryTimeSlots.length;
        } else {
            return 0;
        }
    }

    /**
     * Returns the list's own array rather than a copy, or null for an out-of-range index.
     */
    public ItineraryTimeSlot[] getTimeSlotList(int listIndex) {
        if (listIndex < 0 || listIndex >= getTotalList()) {
            return null;
        } else {
            return this.itineraryTimeSlotsLists[listIndex].itineraryTimeSlots;
        }
    }

    /**
     * getTotalTimeSlot returns 0 for a bad listIndex, so any slotIndex then fails this check and
     * null comes back before the array is indexed.
     */
    public ItineraryTimeSlot getTimeSlot(int listIndex, int slotIndex) {
        if (slotIndex < 0 || slotIndex >= getTotalTimeSlot(listIndex)) {
            return null;
        } else {
            return this.itineraryTimeSlotsLists[listIndex].itineraryTimeSlots[slotIndex];
        }
    }

    /**
     * Returns slot 0 of list 0, or null when either array is null or empty; later lists are not
     * checked even when the first is empty.
     */
    public ItineraryTimeSlot getFirstItinearyTimeSlot() {
        if (this.itineraryTimeSlotsLists == null || this.itineraryTimeSlotsLists.length <= 0) {
            return null;
        }

        ItineraryTimeSlotsList timeSlotsList = this.itineraryTimeSlotsLists[0];
        if (timeSlotsList.itineraryTimeSlots == null
                || timeSlotsList.itineraryTimeSlots.length <= 0) {
            return null;
        } else {
            return timeSlotsList.itineraryTimeSlots[0];
        }
    }

    /**
     * Delegates to getAvailableEmployees, so the count covers all lists after sortAndClean.
     */
    public int getTotalAvailableEmployees() {
        return getAvailableEmployees().size();
    }

    public int getTotalAvailableRooms() {
        return getAvailableRooms().size();
    }

    /**
     * Collects employees from each list, each already cleaned with Employee.sortAndClean, then
     * cleans the merged list again; a null array yields an empty list.
     */
    public ArrayList<Employee> getAvailableEmployees() {
        ArrayList<Employee> employees = new ArrayList<Employee>();

        if (this.itineraryTimeSlotsLists == null) {
            return employees;
        }

        for (ItineraryTimeSlotsList timeSlotList : this.itineraryTimeSlotsLists) {
            if (timeSlotList == null) {
                continue;
            }

            if (timeSlotList.getAvailableEmployees() == null) {
                continue;
            }

            employees.addAll(timeSlotList.getAvailableEmployees());
        }

        return Employee.sortAndClean(employees);
    }

    /**
     * Two-level version of the per-list method: each list filters its slots by roomID, and the
     * merged employees are cleaned once more here.
     */
    public ArrayList<Employee> getAvailableEmployeesForRoom(long roomID) {
        ArrayList<Employee> employees = new ArrayList<Employee>();
        if (this.itineraryTimeSlotsLists == null) {
            return employees;
        }

        for (ItineraryTimeSlotsList timeSlotList : this.itineraryTimeSlotsLists) {
            if (timeSlotList == null) {
                continue;
            }

            if (timeSlotList.getAvailableEmployeesForRoom(roomID) == null) {
                continue;
            }

            employees.addAll(timeSlotList.getAvailableEmployeesForRoom(roomID));
        }

        return Employee.sortAndClean(employees);
    }

    /**
     * Merges the rooms from every non-null list, each already cleaned with Room.sortAndClean, and
     * cleans the merged list again; a null array yields an empty list.
     */
    public ArrayList<Room> getAvailableRooms() {
        ArrayList<Room> rooms = new ArrayList<Room>();

        if (this.itineraryTimeSlotsLists == null) {
            return rooms;
        }

        for (ItineraryTimeSlotsList timeSlotList : this.itineraryTimeSlotsLists) {
            if (timeSlotList == null) {
                continue;
            }

            if (timeSlotList.getAvailableRooms() == null) {
                continue;
            }

            rooms.addAll(timeSlotList.getAvailableRooms());
        }

        return Room.sortAndClean(rooms);
    }

    /**
     * Same merge as getAvailableRooms, except each slot supplies only the rooms usable with
     * employeeID.
     */
    public ArrayList<Room> getAvailableRoomsForEmployee(long employeeID) {
        ArrayList<Room> rooms = new ArrayList<Room>();

        if (this.itineraryTimeSlotsLists == null) {
            return rooms;
        }

        for (ItineraryTimeSlotsList timeSlotList : this.itineraryTimeSlotsLists) {
            if (timeSlotList == null) {
                continue;
            }

            if (timeSlotList.getAvailableRoomsForEmployee(employeeID) == null) {
                continue;
            }

            rooms.addAll(timeSlotList.getAvailableRoomsForEmployee(employeeID));
        }

        return Room.sortAndClean(rooms);
    }

    /**
     * Takes a boxed id, so a null employee gives 0 instead of failing when it is unboxed for
     * getAvailableRoomsForEmployee.
     */
    public int getAvailableRoomsForEmployeeCount(Long employeeId)
    {
        if(employeeId == null) return 0;

        return getAvailableRoomsForEmployee(employeeId).size();
    }

}
