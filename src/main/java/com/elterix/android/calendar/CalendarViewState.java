package com.elterix.android.calendar;

import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.Resource;
import com.elterix.android.bookerobject.Treatment;
import com.elterix.android.bookerobject.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents the current state of the calendar view, including the view type and loaded employees.
 */
public final class CalendarViewState {
    /**
     * The currently selected view type
     */
    public DayView.DayViewType viewType;

    /**
     * The employees to display in the current view
     */
    public ArrayList employees;

    /**
     * Lazy-load and return the employees list. Use this method instead of direct access of this.employees.
     * @return A non-null list of employees. May be empty.
     */
    public final List getEmployees() {
        // Lazy creation keeps the result non-null even after the field is set to null. The live
        // field is returned, so changes to the list change this state.
        if (this.employees == null) {
            this.employees = new ArrayList();
        }
        return employees;
    }

    /**
     * The single shared instance
     */
    public static CalendarViewState instance;

    public boolean showAllEmployees;

    /**
     * A null value counts as false.
     */
    public Boolean showAllRooms;

    public boolean showSingleStaff;

    /**
     * The employees or rooms whose columns are shown.
     */
    public final List<Resource> getSelectedResources() {
        return getEmployees();
    }

    public boolean selectionCleared;

    /**
     * Switches to the employee view and loads the employee of the given user, if there is one
     *
     * @param user the user whose employee is loaded
     * @return Loaded employees (same as returned via getEmployees)
     */
    public final ArrayList loadEmployeesForUser(User user) {
        // Loading for a user always switches to the single-employee day view, even when the user
        // has no employee.
        viewType = DayView.DayViewType.EMPLOYEE;
        ArrayList list = new ArrayList();
        // An employee ID below zero means no linked employee, and the list is left empty.
        if (user.getEmployeeID() > -1) {
            list.add(Employee.getEmployeeById(user.getEmployeeID()));
        }
        // The new list replaces the old one, so lists returned earlier by getEmployees no longer
        // belong to this state.
        employees = list;
        selectionCleared = false;

        return list;
    }

    /**
     * Only the two week types count. ROOM and EMPLOYEE are day views, and a null type is not a
     * week view.
     */
    public final boolean isWeekView() {
        return this.viewType == DayView.DayViewType.EMPLOYEEWEEK || this.viewType == DayView.DayViewType.ROOMWEEK;
    }

    /**
     * Convert between day and week view based on the flag from the menu
     *
     * @param weekMode the boolean flag to set the mode
     */
    public final void setWeekMode(boolean weekMode) {
        // Only the day/week axis changes and the room/employee side is kept. Any type other than
        // ROOM or ROOMWEEK, including null, ends on the employee side. For example, ROOM with
        // weekMode true becomes ROOMWEEK, and EMPLOYEEWEEK with false becomes EMPLOYEE.
        if (weekMode) {
            if (this.viewType == DayView.DayViewType.ROOM || this.viewType == DayView.DayViewType.ROOMWEEK) {
                this.viewType = DayView.DayViewType.ROOMWEEK;
            } else {
                this.viewType = DayView.DayViewType.EMPLOYEEWEEK;
            }
        } else {
            if (this.viewType == DayView.DayViewType.ROOMWEEK || this.viewType == DayView.DayViewType.ROOM) {
                this.viewType = DayView.DayViewType.ROOM;
            } else {
                this.viewType = DayView.DayViewType.EMPLOYEE;
            }
        }
    }

    /**
     * Returns the filtered list of employees that have treatments
     *
     * @param employees the list of employees to filter
     * @param treatments the treatment to use to filter the list of employees
     * @return a List of Filtered Employees
     */
    public static ArrayList<Employee> filterEmployeesWithTreatments(List employees, List treatments) {
        // Keeps each non-null employee whose ID appears in any treatment's ID array, once and in
        // input order. Neither list nor any treatment's ID array may be null. Empty input gives an
        // empty list.
        ArrayList filteredEmployees = new ArrayList();

        Iterator i = employees.iterator();
        while (i.hasNext()) {
            Employee e = (Employee)i.next();
            boolean employeeHasTreatments = false;
            if (e != null) {
                Iterator itTreats = treatments.iterator();

                while (itTreats.hasNext()) {
                    Treatment t = (Treatment) itTreats.next();
                    Long[] employeeIDs = t.getEmployeeIDs();

                    if (employeeIDs.length >= 1) {
                        for (int j = 0; j < employeeIDs.length; j++) {
                            // A null element in the ID array throws here when it is unboxed.
                            if (employeeIDs[j].longValue() == e.getID()) {
                                employeeHasTreatments = true;
                                break;
                            }
                        }
                    }

                    // Stops scanning treatments at the first match, so an employee is never added
                    // twice.
                    if (employeeHasTreatments) {
                        filteredEmployees.add(e);
                        break;
                    }
                }
            }
        }

        return filteredEmployees;
    }


    /**
     * Synchronized so that concurrent first calls create only one instance. The public field can
     * still be replaced directly.
     */
    public static synchronized CalendarViewState getInstance() {
        if (instance == null) {
            final CalendarViewState state = new CalendarViewState();
            state.showAllEmployees = false;
            state.showAllRooms = false;
            state.showSingleStaff = false;
            state.employees = new ArrayList();
            state.viewType = DayView.DayViewType.EMPLOYEE;
            state.selectionCleared = false;
            instance = state;
        }
        return instance;
    }
}
