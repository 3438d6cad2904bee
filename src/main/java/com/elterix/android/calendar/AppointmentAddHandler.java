/*
 * Reacts to an appointment being added for a treatment by making sure the treatment's employee or
 * room is among the calendar's selected resources. In employee views (EMPLOYEE, EMPLOYEEWEEK) it
 * checks the employee; in room views (ROOM, ROOMWEEK) it checks the room. If the resource is
 * missing, it queues an AppointmentActionTask and then switches the selection to that single
 * resource. Otherwise it removes the appointment from the day view, deferring that removal while
 * the loading bar is showing.
 */
package com.elterix.android.calendar;

import android.view.View;

import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.AppointmentTreatment;
import com.elterix.android.bookerobject.Resource;
import com.elterix.android.calendar.Shapes.AppointmentShape;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class AppointmentAddHandler implements Function3<Appointment, AppointmentTreatment, AppointmentShape, Unit> {
    public final CalendarFragment fragment;

    public AppointmentAddHandler(CalendarFragment calendarFragment) {
        this.fragment = calendarFragment;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Unit invoke(Appointment appointment, AppointmentTreatment treatment, AppointmentShape shape) {
        // Cleared on every call, whatever the view type, including types that fall through to
        // default.
        this.fragment.needsRefresh = false;
        // Holds Resource objects, so each element is cast before its ID is compared.
        List resources = this.fragment.viewState.getSelectedResources();
        switch (this.fragment.viewState.viewType) {
            case EMPLOYEE:
            case EMPLOYEEWEEK:
                boolean employeeFound = false;
                for (int i = 0; i < resources.size(); i++) {
                    // getEmployeeID() is compared with equals against a boxed long, so the match
                    // is by value. For example, selected IDs [4, 7] and employee ID 9 leave
                    // employeeFound false.
                    if (treatment.getEmployeeID().equals(Long.valueOf(((Resource) resources.get(i)).getID()))) {
                        employeeFound = true;
                        break;
                    }
                }
                if (!employeeFound) {
                    ArrayList employees = new ArrayList<>();
                    employees.add(treatment.getEmployee());
                    // The task (kind 1) is queued before applyEmployees runs, so it is already
                    // pending when the selection changes to the single employee.
                    this.fragment.postPending(new AppointmentActionTask(this.fragment, appointment, shape, 1));
                    this.fragment.applyEmployees(employees, false);
                } else if (this.fragment.loadingBar.getVisibility() == View.VISIBLE) {
                    final CalendarFragment owner = this.fragment;
                    this.fragment.postPending(() -> owner.dayView.removeAppointment(appointment));
                } else if (this.fragment.dayView != null) {
                    this.fragment.dayView.removeAppointment(appointment);
                }
                break;
            case ROOM:
            case ROOMWEEK:
                boolean roomFound = false;
                for (int i = 0; i < resources.size(); i++) {
                    // Room IDs are primitives here and are compared with ==, unlike the boxed
                    // comparison in the employee branch.
                    if (treatment.getRoom().getID() == ((Resource) resources.get(i)).getID()) {
                        roomFound = true;
                        break;
                    }
                }
                if (!roomFound) {
                    ArrayList rooms = new ArrayList<>();
                    rooms.add(treatment.getRoom());
                    // The room branch queues kind 0 and passes Boolean.TRUE to applyRooms, where
                    // the employee branch uses kind 1 and false.
                    this.fragment.postPending(new AppointmentActionTask(this.fragment, appointment, shape, 0));
                    this.fragment.applyRooms(rooms, Boolean.TRUE);
                } else if (this.fragment.loadingBar.getVisibility() == View.VISIBLE) {
                    final CalendarFragment owner = this.fragment;
                    this.fragment.postPending(() -> owner.dayView.removeAppointment(appointment));
                } else if (this.fragment.dayView != null) {
                    this.fragment.dayView.removeAppointment(appointment);
                }
                break;
            // Other view types do nothing beyond clearing needsRefresh.
            default:
                break;
        }
        return Unit.INSTANCE;
    }
}
