/*
 * Handles taps on the staff list built by CalendarTypeDialogFragment, applies the choice to the
 * fragment's calendar, then closes the picker. Rows are read by position: 0 is all staff, 1 to
 * employeeGroupCount are groups, and anything higher is a single employee. The group and employee
 * lists must be the ones used to build the rows, in the same order.
 */
package com.elterix.android.calendar;

import android.view.View;
import android.widget.AdapterView;

import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.EmployeeGroup;
import com.elterix.android.bookerobject.Treatment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CalendarTypeItemClickListener implements AdapterView.OnItemClickListener {
    public final CalendarTypeDialogFragment dialog;
    public final List<EmployeeGroup> employeeGroups;
    public final List<Employee> employees;

    public CalendarTypeItemClickListener(CalendarTypeDialogFragment dialog, ArrayList<EmployeeGroup> employeeGroups, ArrayList<Employee> employees) {
        this.dialog = dialog;
        this.employeeGroups = employeeGroups;
        this.employees = employees;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        CalendarTypeDialogFragment fragment = this.dialog;
        // All staff: flags are set on the calendar's view model and on the shared
        // CalendarViewState instance, then resources are reloaded with the scheduled employees.
        if (position == 0) {
            CalendarFragment calendarView = fragment.calendarView;
            CalendarViewModel viewModel = calendarView.calendarViewModel;
            viewModel.showAllEmployees = true;
            viewModel.showSingleStaff = false;
            CalendarViewState viewState = calendarView.viewState;
            ArrayList<Employee> allEmployees = Employee.getEmployees();
            boolean weekView = viewState.isWeekView();
            // When no employee list is loaded, the view state's employees and view type keep their
            // previous values.
            if (allEmployees != null) {
                // Only employees with at least one treatment are shown, sorted by name; week view
                // selects EMPLOYEEWEEK, otherwise EMPLOYEE.
                viewState.employees = Employee.sortEmployeesByName(CalendarViewState.filterEmployeesWithTreatments(allEmployees, Treatment.getTreatments()));
                if (weekView) {
                    viewState.viewType = DayView.DayViewType.EMPLOYEEWEEK;
                } else {
                    viewState.viewType = DayView.DayViewType.EMPLOYEE;
                }
                viewState.selectionCleared = false;
            }

            calendarView.loadingBar.setVisibility(View.VISIBLE);
            CalendarViewState sharedState = CalendarViewState.getInstance();
            // The shared instance is set to EMPLOYEE whatever the week view flag is.
            sharedState.viewType = DayView.DayViewType.EMPLOYEE;
            sharedState.showAllEmployees = true;
            CalendarViewState.getInstance().showSingleStaff = false;
            calendarView.loadResources(Employee.getScheduledEmployees(), calendarView.viewState.viewType, calendarView.selectedDate, false);
        } else if (position >= 1 && position <= fragment.employeeGroupCount) {
            ArrayList groupEmployees = new ArrayList();
            Iterator iterator = ((EmployeeGroup) this.employeeGroups.get(position - 1)).getEmployees().iterator();

            while (iterator.hasNext()) {
                EmployeeGroup.EmployeeGroupEmployee groupEmployee = (EmployeeGroup.EmployeeGroupEmployee) iterator.next();
                // Each group member is looked up by ID to get the full Employee.
                groupEmployees.add(Employee.getEmployeeById(groupEmployee.getID()));
            }

            fragment.calendarView.applyEmployees(groupEmployees, true);
        } else {
            ArrayList singleEmployee = new ArrayList();
            // Employee row: with 2 groups, position 4 gives index 4 - 1 - 2 = 1, the second
            // bookable employee.
            singleEmployee.add((Employee) this.employees.get(position - 1 - fragment.employeeGroupCount));
            fragment.calendarView.applyEmployees(singleEmployee, true);
        }

        // Runs in all three cases, after the calendar has been updated.
        fragment.onDismiss(fragment.getDialog());
    }
}
