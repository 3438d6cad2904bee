/*
 * Turns the slot the user is currently editing in a DayView into a new booking and opens its
 * details. Kind 0 builds an Appointment whose treatment is bound to the employee or room under the
 * edited shape. Any other kind builds a BusyTimeBlock for that resource instead. In both cases the
 * new shape copies the edited shape's rectangle and replaces editEventShape. The fragment then
 * opens the matching details screen, detailsOpen is set, and navigation pops to the orders page.
 */
package com.elterix.android.calendar;

import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.AppointmentTreatment;
import com.elterix.android.bookerobject.BusyTimeBlock;
import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.Room;
import com.elterix.android.calendar.Shapes.AppointmentShape;
import com.elterix.android.calendar.Shapes.BusyBlockShape;
import com.elterix.android.calendar.Shapes.EventShape;

import app.util.FragmentNavigator;

public final class AppointmentCreator implements ActionListener {
    public final int kind;
    public final DayView view;
    public final int column;

    /**
     * kind selects what is created (0 for an appointment, anything else for a busy block); index
     * is the column used to look up the schedule.
     */
    public AppointmentCreator(DayView dayView, int index, int kind) {
        this.kind = kind;
        this.view = dayView;
        this.column = index;
    }

    @Override
    public final void onAction() {
        switch (this.kind) {
            case 0: {
                // Both branches read editEventShape without a null check, so an edit shape must
                // exist before onAction runs.
                EventShape shape = this.view.editEventShape;
                Appointment appointment = new Appointment();
                AppointmentTreatment treatment = new AppointmentTreatment();
                // Employee and employee-week views assign an Employee; every other view type casts
                // the resource to Room, so the resource at that column must be of that type.
                if (this.view.viewType == DayView.DayViewType.EMPLOYEEWEEK || this.view.viewType == DayView.DayViewType.EMPLOYEE) {
                    // The resource comes from the shape's own column, while the schedule below
                    // comes from the column stored at construction.
                    treatment.setEmployee((Employee) this.view.getResourceAt(shape.getColumn()));
                } else {
                    treatment.setRoom((Room) this.view.getResourceAt(shape.getColumn()));
                }
                AppointmentShape appointmentShape = new AppointmentShape(appointment, treatment, shape);
                // Copying the rectangle keeps the new shape drawn exactly where the edited slot
                // was.
                appointmentShape.getRectangle().set(this.view.editEventShape.getRectangle());
                DayView dayView = this.view;
                dayView.editEventShape = appointmentShape;
                ((CalendarFragment) dayView.dateChangedListener).showAppointmentDetails(appointmentShape, dayView.getScheduleForColumn(this.column));
                // Once detailsOpen is true, DayViewGestureListener.onSingleTapUp consumes every
                // tap without acting.
                this.view.detailsOpen = true;
                FragmentNavigator.popToOrdersPage();
                return;
            }
            default: {
                EventShape shape = this.view.editEventShape;
                BusyTimeBlock block = new BusyTimeBlock();
                if (this.view.viewType == DayView.DayViewType.EMPLOYEEWEEK || this.view.viewType == DayView.DayViewType.EMPLOYEE) {
                    block.setResource(this.view.getResourceAt(shape.getColumn()));
                } else {
                    block.setResource(this.view.getResourceAt(shape.getColumn()));
                }
                // The busy block keeps the original shape alongside its own rectangle, in the same
                // way the appointment shape does.
                BusyBlockShape blockShape = new BusyBlockShape(block, shape);
                blockShape.getRectangle().set(this.view.editEventShape.getRectangle());
                DayView dayView = this.view;
                dayView.editEventShape = blockShape;
                ((CalendarFragment) dayView.dateChangedListener).showBlockTimeDetails(blockShape, dayView.getScheduleForColumn(this.column));
                this.view.detailsOpen = true;
                FragmentNavigator.popToOrdersPage();
                return;
            }
        }
    }
}
