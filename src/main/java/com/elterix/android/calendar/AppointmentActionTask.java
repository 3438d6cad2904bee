/*
 * Runnable that removes the stored appointment from the presenter's dayView and then selects the
 * stored shape. The kind value is kept, but each kind runs the same two calls in the same order.
 */
package com.elterix.android.calendar;

import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.calendar.Shapes.EventShape;

public final class AppointmentActionTask implements Runnable {
    public final int kind;
    public final CalendarFragment presenter;
    public final Appointment appointment;
    public final EventShape shape;

    public AppointmentActionTask(CalendarFragment presenter, Appointment appointment, EventShape original, int kind)
    {
        this.kind = kind;
        this.presenter = presenter;
        this.appointment = appointment;
        this.shape = original;
    }

    @Override
    public final void run()
    {
        switch(kind)
        {
            case 0:
                presenter.dayView.removeAppointment(appointment);
                presenter.dayView.selectShape(shape);
                return;
            default:
                presenter.dayView.removeAppointment(appointment);
                presenter.dayView.selectShape(shape);
                return;
        }
    }

}
