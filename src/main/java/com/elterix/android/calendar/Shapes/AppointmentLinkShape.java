/*
 * Groups several appointment shapes into one linked booking that is drawn as a unit on the
 * calendar. The shapes are kept in order in a list. The last one is the current end of the chain,
 * and each new shape is placed after it in time and in the same column. One Appointment serves as
 * the link's shared record: shapes passed to addAppointmentShape replace it, while new link shapes
 * add their treatments to it and copy its customer, date, order and add-on data. Selection
 * defaults to the last shape until one is set.
 */
package com.elterix.android.calendar.Shapes;

import android.graphics.Canvas;

import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.AppointmentTreatment;
import com.elterix.android.bookerobject.Event;
import com.elterix.android.calendar.ShapePainter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class AppointmentLinkShape extends EventShape implements Serializable
{
    /**
     * Ordered chain of shapes; the last entry is the one new shapes follow.
     */
    private ArrayList<AppointmentShape> appointments;
    private ArrayList<AppointmentTreatment> newTreatmentsLink;
    /**
     * Shared appointment whose treatment list grows as link shapes are created; each shape passed
     * to addAppointmentShape replaces it.
     */
    private Appointment appointment;
    /**
     * Null means no explicit selection, and getSelectedShape then falls back to the last shape.
     */
    private AppointmentShape selectedShape;

    public AppointmentLinkShape() {
        super();
        this.appointments = new ArrayList<AppointmentShape>();
        this.newTreatmentsLink = new ArrayList<AppointmentTreatment>();
        this.appointment = new Appointment();
    }
    
    public AppointmentLinkShape(final AppointmentShape appointmentShape) {
        this();
        this.appointment = appointmentShape.getAppointmentUpdateable();
        this.appointments.add(appointmentShape);
        // The shape's treatment is added to the appointment only when the status ID equals 1.
        if (this.appointment.getStatusID() == 1) {
            this.appointment.addAppointmentTreatment(appointmentShape.getTreatmentUpdateable());
        }
        appointmentShape.setParentLinkAppointment(this);
    }
    
    public AppointmentLinkShape(final Appointment appointment) {
        this();
        this.appointment = appointment;
    }
    
    /**
     * Null is ignored; otherwise the added shape's appointment becomes the shared one.
     */
    public void addAppointmentShape(final AppointmentShape appointment) {
        if (appointment != null) {
            this.appointment = appointment.getAppointmentUpdateable();
            this.appointments.add(appointment);
        }
    }
    
    public AppointmentShape addAppointmentTreatment(final AppointmentTreatment appointmentTreatment) {
        // The new shape is linked to this link but not added to the list, so visit, isEdited and
        // the index lookup do not see it until it is added.
        final AppointmentShape appointmentShape = new AppointmentShape(this.appointment, appointmentTreatment);
        appointmentShape.setParentLinkAppointment(this);
        return appointmentShape;
    }
    
    public Appointment getAppointment() {
        return this.appointment;
    }
    
    /**
     * Returns a 1-based position found by identity, so the third shape gives 3. It returns 1 for
     * null, for an empty list and for an absent shape.
     */
    public int getAppointmentShapeIndex(final AppointmentShape appointmentShape) {
        if (appointmentShape != null && this.appointments.size() > 0) {
            for (int i = 0; i < this.appointments.size(); ++i) {
                if (this.appointments.get(i) == appointmentShape) {
                    return i + 1;
                }
            }
        }
        return 1;
    }
    
    public ArrayList<AppointmentShape> getAppointmentShapes() {
        return this.appointments;
    }
    
    @Override
    public Event getEvent() {
        // A link has no single event of its own.
        return null;
    }

    /**
     * Creates the next shape in the chain and appends it. Its parent link, customer link, date
     * link, order ID and add-on flag come from the shared appointment, and its treatment is added
     * to that appointment.
     */
    public AppointmentShape getNewLinkAppointmentShape(boolean viewByRoom) {
        AppointmentShape newAppointmentShape;
        if (this.appointments.size() > 0) {
            int recoveryTime;
            // The new shape follows the current last shape, which is also passed to the
            // constructor as a template.
            final AppointmentShape inSelectedAppointment = this.appointments.get(this.appointments.size() - 1);
            newAppointmentShape = new AppointmentShape(new Appointment(), new AppointmentTreatment(), inSelectedAppointment);
            // Only the resource of the current view is carried over: the employee, or the room
            // when viewing by room.
            if (!viewByRoom) {
                newAppointmentShape.getTreatmentUpdateable().setEmployee(inSelectedAppointment.getTreatmentUpdateable().getEmployee());
            }
            else {
                newAppointmentShape.getTreatmentUpdateable().setRoom(inSelectedAppointment.getTreatmentUpdateable().getRoom());
            }
            final AppointmentTreatment treatmentUpdateable = inSelectedAppointment.getTreatmentUpdateable();
            // The gap is the larger of the two recovery durations. For example, a previous end of
            // 10:00 with employee recovery 10 and room recovery 15 gives a start of 10:15 and an
            // end of 10:20, five minutes later.
            if (treatmentUpdateable.getEmployeeRecoveryDuration() > treatmentUpdateable.getRoomRecoveryDuration()) {
                recoveryTime = treatmentUpdateable.getEmployeeRecoveryDuration();
            }
            else {
                recoveryTime = treatmentUpdateable.getRoomRecoveryDuration();
            }
            newAppointmentShape.getTreatmentUpdateable().setStartDateTime(inSelectedAppointment.getTreatmentEndDateTime().plusMinutes(recoveryTime));
            newAppointmentShape.getTreatmentUpdateable().setEndDateTime(inSelectedAppointment.getTreatmentEndDateTime().plusMinutes(recoveryTime + 5));
            newAppointmentShape.setEdited();
        }
        else {
            // With no shapes yet, a blank appointment and treatment are used and no times are set.
            newAppointmentShape = new AppointmentShape(new Appointment(), new AppointmentTreatment());
        }
        newAppointmentShape.setParentLinkAppointment(this);
        newAppointmentShape.getAppointmentUpdateable().setAppointmentCustomerLink(this.appointment.getAppointmentCustomerLink());
        newAppointmentShape.getAppointmentUpdateable().setAppointmentDateLink(this.appointment.getAppointmentDateLink());
        newAppointmentShape.setAppointmentDateLink(this.appointment.getAppointmentDateLink());
        newAppointmentShape.setAppointmentCustomerLink(this.appointment.getAppointmentCustomerLink());
        newAppointmentShape.getAppointmentUpdateable().setOrderId(this.appointment.getOrderID());
        newAppointmentShape.getAppointmentUpdateable().setHasAddOns(this.appointment.hasAddOns());
        this.appointment.addAppointmentTreatment(newAppointmentShape.getTreatmentUpdateable());
        this.appointments.add(newAppointmentShape);
        // Checked after appending, so the previous shape is the one this shape follows, and the
        // new shape takes its column.
        if (this.getPrevAppointmentShape() != null) {
            newAppointmentShape.setColumn(this.getPrevAppointmentShape().getColumn());
        }
        return newAppointmentShape;
    }
    
    public AppointmentShape getPrevAppointmentShape() {
        // Second-to-last shape; null when there are fewer than two.
        if (this.appointments.size() >= 2) {
            return this.appointments.get(this.appointments.size() - 2);
        }
        return null;
    }
    
    public AppointmentShape getSelectedShape() {
        // The default is cached, so that shape stays selected even after more shapes are appended.
        if (this.selectedShape == null && this.appointments.size() > 0) {
            this.selectedShape = this.appointments.get(this.appointments.size() - 1);
        }
        return this.selectedShape;
    }
    
    public ArrayList<AppointmentShape> getUnSelectedAndUnbookedShape() {
        final ArrayList<AppointmentShape> list = new ArrayList<AppointmentShape>();
        for (final AppointmentShape appointmentShape : this.appointments) {
            // Null entries and the selected shape are left out, compared by identity.
            if (appointmentShape != null && appointmentShape != this.selectedShape) {
                list.add(appointmentShape);
            }
        }
        return list;
    }
    
    public ArrayList<AppointmentShape> getUnSelectedShape() {
        final ArrayList<AppointmentShape> list = new ArrayList<AppointmentShape>();
        // Reads the field directly, so with no explicit selection every shape, nulls included, is
        // returned.
        for (final AppointmentShape appointmentShape : this.appointments) {
            if (appointmentShape != this.selectedShape) {
                list.add(appointmentShape);
            }
        }
        return list;
    }
    
    public boolean isEdited() {
        final Iterator<AppointmentShape> iterator = this.appointments.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isEdited()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * True for an empty list; false as soon as one shape's valid flag is false.
     */
    public boolean isValid() {
        final Iterator<AppointmentShape> iterator = this.appointments.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().valid) {
                return false;
            }
        }
        return true;
    }
    
    public void removeAppointmentShape(final AppointmentShape appointmentShape) {
        // ArrayList.remove drops the first equal element; clearing a matching selection lets
        // getSelectedShape fall back to the last remaining shape.
        this.appointments.remove(appointmentShape);
        if (this.selectedShape == appointmentShape) {
            this.selectedShape = null;
        }
    }
    
    public void setSelectedShape(final AppointmentShape selectedShape) {
        this.selectedShape = selectedShape;
    }
    
    @Override
    public void visit(final Canvas canvas, final ShapePainter shapePainter) {
        // Shapes are drawn in list order.
        final Iterator<AppointmentShape> iterator = this.appointments.iterator();
        while (iterator.hasNext()) {
            iterator.next().visit(canvas, shapePainter);
        }
    }
}
