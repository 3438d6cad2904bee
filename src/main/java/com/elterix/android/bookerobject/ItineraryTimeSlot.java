/*
 * Describes one bookable start time in an itinerary and answers which employees and rooms its
 * treatment time slots offer. Each lookup walks treatmentTimeSlots and skips null slots or slots
 * with a null ID. It resolves IDs through Employee.getEmployeeById or Room.getRoomById, drops IDs
 * that resolve to null, and passes the list to the matching sortAndClean. The room and employee
 * filters let a caller narrow one choice by the other, and isRoomEmployeeSlotAvailable confirms a
 * specific pairing.
 */
package com.elterix.android.bookerobject;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class ItineraryTimeSlot {
    Currency currentPackagePrice;
    Boolean isPackage;
    Integer packageID;
    BookerBlob prefferedStaffGender;
    DateTime startDateTime;
    TreatmentTimeSlot[] treatmentTimeSlots;

    public ArrayList<Employee> getAvailableEmployees() {
        ArrayList<Employee> employees = new ArrayList<>();
        for (TreatmentTimeSlot tts : this.treatmentTimeSlots) {
            if (!(tts == null || tts.employeeID == null)) {
                Employee e = Employee.getEmployeeById(tts.getEmployeeID());
                if (e != null) {
                    employees.add(e);
                }
            }
        }
        return Employee.sortAndClean(employees);
    }

    /**
     * Keeps only employees from slots whose room ID equals roomID; slots with no room are left out
     * rather than matching any room.
     */
    public ArrayList<Employee> getAvailableEmployeesForRoom(long roomID) {
        ArrayList<Employee> employees = new ArrayList<>();
        for (TreatmentTimeSlot tts : this.treatmentTimeSlots) {
            if (!(tts == null || tts.employeeID == null)) {
                if (tts.roomID != null && tts.roomID.longValue() == roomID) {
                    Employee e = Employee.getEmployeeById(tts.getEmployeeID());
                    if (e != null) {
                        employees.add(e);
                    }
                }
            }
        }
        return Employee.sortAndClean(employees);
    }

    public ArrayList<Room> getAvailableRooms() {
        ArrayList<Room> rooms = new ArrayList<>();
        for (TreatmentTimeSlot tts : this.treatmentTimeSlots) {
            if (!(tts == null || tts.roomID == null)) {
                Room r = Room.getRoomById(tts.roomID);
                if (r != null) {
                    rooms.add(r);
                }
            }
        }
        return Room.sortAndClean(rooms);
    }

    /**
     * Mirror of getAvailableEmployeesForRoom: rooms from slots whose employee ID equals empID.
     */
    public ArrayList<Room> getAvailableRoomsForEmployee(long empID) {
        ArrayList<Room> rooms = new ArrayList<>();
        for (TreatmentTimeSlot tts : this.treatmentTimeSlots) {
            if (!(tts == null || tts.roomID == null)) {
                if (tts.employeeID != null && tts.employeeID.longValue() == empID) {
                    Room r = Room.getRoomById(tts.roomID);
                    if (r != null) {
                        rooms.add(r);
                    }
                }
            }
        }
        return Room.sortAndClean(rooms);
    }

    public Currency getCurrentPackagePrice() {
        return this.currentPackagePrice;
    }

    public Boolean getIsPackage() {
        return this.isPackage;
    }

    public Integer getPackageID() {
        return this.packageID;
    }

    public BookerBlob getPrefferedStaffGender() {
        return this.prefferedStaffGender;
    }

    public DateTime getStartDateTime() {
        return this.startDateTime;
    }

    /**
     * Counts after sortAndClean, so it equals the size of the list getAvailableEmployees returns,
     * not the number of slots.
     */
    public int getTotalAvailableEmployees() {
        return getAvailableEmployees().size();
    }

    public int getTotalAvailableRooms() {
        return getAvailableRooms().size();
    }

    public TreatmentTimeSlot[] getTreatmentTimeSlots() {
        return this.treatmentTimeSlots;
    }

    /**
     * True only when a single slot pairs both IDs; an employee and a room that are each available
     * in different slots give false.
     */
    public boolean isRoomEmployeeSlotAvailable(long empID, long roomID) {
        for (TreatmentTimeSlot tts : this.treatmentTimeSlots) {
            if (tts != null && tts.roomID != null && tts.employeeID != null
                    && tts.roomID.longValue() == roomID && tts.employeeID.longValue() == empID) {
                return true;
            }
        }
        return false;
    }
}
