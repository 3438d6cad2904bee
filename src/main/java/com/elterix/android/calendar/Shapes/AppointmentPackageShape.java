/*
 * Tracks a service package that is booked one treatment at a time, and draws its booked shapes as
 * a group. The package's treatments are copied into a queue of those still to book and into a
 * fixed list in original order, and each treatment's substitutions are stored by treatment ID. The
 * queue shrinks only from its head, through getNextAppointmentShape or getNextTreatment. As in the
 * link shape, the last shape in the list is the one the next shape follows, and selection defaults
 * to it.
 */
package com.elterix.android.calendar.Shapes;

import android.graphics.Canvas;

import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.AppointmentTreatment;
import com.elterix.android.bookerobject.Event;
import com.elterix.android.bookerobject.ServicePackage;
import com.elterix.android.bookerobject.Treatment;
import com.elterix.android.calendar.ShapePainter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AppointmentPackageShape extends EventShape implements Serializable
{
    /**
     * Set true at construction; isValid reads the shapes' own flags, not this one.
     */
    public boolean valid;
    private Appointment appointment;
    /**
     * Booked shapes in order; the last one is the shape the next one follows.
     */
    private ArrayList<AppointmentShape> appointments;
    /**
     * Substitution options keyed by package treatment ID, filled only in the constructor.
     */
    private HashMap<Long, ArrayList<Treatment>> treatmentsOptions;
    /**
     * Package treatments in original order; this list is never consumed, so an index into it still
     * finds the treatment planned for that slot.
     */
    private ArrayList<Treatment> originalTreatment;
    private String packageName;
    /**
     * Queue of treatments not yet booked, consumed from index 0.
     */
    private ArrayList<Treatment> treatmentsLeft;
    private AppointmentShape selectedShape;
    private boolean edited;
    
    /**
     * Marks the given appointment as a package and links it to the package, so the appointment
     * must not be null. Without a package or its treatment list, the package ID stays -1, the name
     * stays empty and both treatment lists stay empty.
     */
    public AppointmentPackageShape(final ServicePackage servicePackage, final Appointment appointment) {
        super();
        this.valid = true;
        this.appointments = new ArrayList<AppointmentShape>();
        this.treatmentsLeft = new ArrayList<Treatment>();
        (this.appointment = appointment).setIsPackage(true);
        this.appointment.setPackageID(-1L);
        this.appointment.setPackage(servicePackage);
        this.packageName = "";
        this.treatmentsOptions = new HashMap<Long, ArrayList<Treatment>>();
        this.originalTreatment = new ArrayList<Treatment>();
        if (servicePackage != null && servicePackage.getTreatments() != null) {
            this.packageName = servicePackage.getName();
            this.appointment.setPackageID(servicePackage.getiD());
            // Each treatment goes into the queue, the fixed list and the options map; a repeated
            // ID keeps only the last options stored.
            for (int i = 0; i < servicePackage.getTreatments().size(); ++i) {
                final Treatment treatment = (Treatment) servicePackage.getTreatments().get(i);
                this.treatmentsLeft.add(treatment);
                this.originalTreatment.add(treatment);
                this.treatmentsOptions.put(treatment.getId(), servicePackage.getPackageTreatmentSubstitutions(treatment.getId()));
            }
        }
    }
    
    public AppointmentShape addAppointmentTreatment(final AppointmentTreatment treatment) {
        // The shape is built on the current shared appointment and then added, which links it to
        // this package.
        final AppointmentShape shape = new AppointmentShape(appointment, treatment);
        addAppointmentShape(shape);
        return shape;
    }

    public AppointmentShape addAppointmentTreatment(final AppointmentTreatment treatment, int i) {
        final AppointmentShape shape = addAppointmentTreatment(treatment);

        // i is a slot in the original package order. With 3 package treatments, i = 2 gives the
        // third treatment and its substitutions, while i = 3 falls back to the treatment's own
        // type with no options.
        if(i < originalTreatment.size()) {
            Treatment originTreatment = originalTreatment.get(i);
            shape.setTreatmentOptions(originTreatment, getTreatmentOptions(originTreatment.getId()));
        } else {
            shape.setTreatmentOptions(treatment.getTreatment(), new ArrayList<Treatment>());
        }

        return shape;
    }
    
    /**
     * Turns an existing single booking into the first shape of a package.
     */
    public AppointmentPackageShape(final ServicePackage servicePackage, final AppointmentShape appointmentShape) {
        this(servicePackage, appointmentShape.getAppointmentUpdateable());
        // When the shape has no treatment, only the package setup above runs.
        if (appointmentShape.getAppointmentUpdateable() != null && appointmentShape.getTreatmentUpdateable() != null) {
            appointmentShape.getAppointmentUpdateable().setIsPackage(true);
            appointmentShape.getAppointmentUpdateable().addAppointmentTreatment(appointmentShape.getTreatmentUpdateable());
            // Takes the first package treatment off the queue and makes it the shape's treatment,
            // with its substitutions as options.
            final Treatment nextTreatment = this.getNextTreatment();
            appointmentShape.getTreatmentUpdateable().setTreatment(nextTreatment);
            appointmentShape.setTreatmentOptions(nextTreatment, this.getTreatmentOptions(nextTreatment.getId()));
            appointmentShape.setPackageParent(this);
            this.appointments.add(appointmentShape);
            // The converted shape is selected and marked edited.
            this.setSelectedShape(appointmentShape);
            appointmentShape.setEdited();
        }
    }
    
    public void addAppointmentShape(final AppointmentShape appointment) {
        if (appointment != null) {
            // The added shape's appointment becomes the shared one, and the shape is linked to
            // this package.
            this.appointment = appointment.getAppointmentUpdateable();
            this.appointments.add(appointment);
            appointment.setPackageParent(this);
        }
    }
    
    public void clearTreatmentLeft() {
        // Empties only the queue; the booked shapes and the original list are untouched, and
        // hasNextTreatment becomes false.
        this.treatmentsLeft.clear();
    }
    
    /**
     * 1-based position by identity; returns 1 for null, for an empty list or for an absent shape.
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
        // Delegates to the selected shape field without the last-shape fallback of
        // getSelectedShape.
        if (this.selectedShape != null) {
            return this.selectedShape.getEvent();
        }
        return null;
    }

    /**
     * Returns null once the queue is empty. Otherwise it creates a shape for the head treatment,
     * appends it and removes that treatment from the queue.
     */
    public AppointmentShape getNextAppointmentShape(final boolean viewByRoom) {
        if (this.appointment != null) {
            this.appointment.setIsPackage(true);
        }
        if (this.hasNextTreatment()) {
            AppointmentShape appointmentShape;
            if (this.appointments.size() > 0) {
                final AppointmentShape selectedAppointment = this.appointments.get(this.appointments.size() - 1);

                // Built on the shared appointment as it is at this point, with the last shape as
                // template.
                appointmentShape = new AppointmentShape(this.appointment, new AppointmentTreatment(), selectedAppointment);
                if (!viewByRoom) {
                    appointmentShape.getTreatmentUpdateable().setEmployee(selectedAppointment.getTreatmentUpdateable().getEmployee());
                }
                else {
                    appointmentShape.getTreatmentUpdateable().setRoom(selectedAppointment.getTreatmentUpdateable().getRoom());
                }
                final AppointmentTreatment treatmentUpdateable = selectedAppointment.getTreatmentUpdateable();
                int recoveryTime;
                // The start time is the last shape's end plus the larger recovery duration, so an
                // end of 14:30 with recoveries of 5 and 0 gives 14:35; no end time is set here.
                if (treatmentUpdateable.getEmployeeRecoveryDuration() > treatmentUpdateable.getRoomRecoveryDuration()) {
                    recoveryTime = treatmentUpdateable.getEmployeeRecoveryDuration();
                }
                else {
                    recoveryTime = treatmentUpdateable.getRoomRecoveryDuration();
                }
                appointmentShape.getTreatmentUpdateable().setStartDateTime(selectedAppointment.getTreatmentEndDateTime().plusMinutes(recoveryTime));
                appointmentShape.getTreatmentUpdateable().setTreatment(this.treatmentsLeft.get(0));
                appointmentShape.setEdited();
                // After the new shape is built, the shared appointment becomes the last shape's
                // appointment and gets that shape's treatment added.
                this.appointment = selectedAppointment.getAppointmentUpdateable();
                this.appointment.addAppointmentTreatment(selectedAppointment.getTreatmentUpdateable());
            }
            else {
                // The first shape uses the shared appointment, or a fresh one that becomes shared.
                appointmentShape = new AppointmentShape(this.appointment != null ? this.appointment : new Appointment(), new AppointmentTreatment());
                appointmentShape.getTreatmentUpdateable().setTreatment(this.treatmentsLeft.get(0));
                this.appointment = appointmentShape.getAppointmentUpdateable();
            }
            // Read again before removal, so the options match the treatment just assigned.
            final Treatment treatment = this.treatmentsLeft.get(0);
            appointmentShape.setPackageParent(this);
            appointmentShape.setTreatmentOptions(treatment, this.getTreatmentOptions(treatment.getId()));
            this.appointments.add(appointmentShape);
            // Checked after appending, so the new shape takes the column of the shape it follows.
            if (this.getPrevAppointmentShape() != null) {
                appointmentShape.setColumn(this.getPrevAppointmentShape().getColumn());
            }
            // Removed last, so every read of the head above saw the same treatment.
            this.treatmentsLeft.remove(0);
            return appointmentShape;
        }
        return null;
    }
    
    /**
     * Pops the head of the queue, or returns null when the queue is empty.
     */
    public Treatment getNextTreatment() {
        if (this.hasNextTreatment()) {
            final Treatment treatment = this.treatmentsLeft.get(0);
            this.treatmentsLeft.remove(0);
            return treatment;
        }
        return null;
    }
    
    public String getPackageName() {
        return this.packageName;
    }
    
    public AppointmentShape getPrevAppointmentShape() {
        if (this.appointments.size() >= 2) {
            return this.appointments.get(this.appointments.size() - 2);
        }
        return null;
    }
    
    /**
     * Defaults to the last shape and caches it.
     */
    public AppointmentShape getSelectedShape() {
        if (this.selectedShape == null && this.appointments.size() > 0) {
            this.selectedShape = this.appointments.get(this.appointments.size() - 1);
        }
        return this.selectedShape;
    }
    
    /**
     * Counts booked shapes; getTotalPackageServices adds the queue to it, so 2 booked and 3 left
     * gives 5.
     */
    public int getTotalPackageServiceBooked() {
        return this.appointments.size();
    }
    
    public int getTotalPackageServiceLeft() {
        return this.treatmentsLeft.size();
    }
    
    public int getTotalPackageServices() {
        return this.appointments.size() + this.treatmentsLeft.size();
    }
    
    public ArrayList<Treatment> getTreatmentOptions(final long iD) {
        // Unknown IDs get a new empty list; known IDs return the stored list itself, so changes to
        // it persist.
        if (this.treatmentsOptions.containsKey(iD)) {
            return this.treatmentsOptions.get(iD);
        }
        return new ArrayList<Treatment>();
    }
    
    public ArrayList<AppointmentShape> getUnSelectedShape() {
        final ArrayList<AppointmentShape> list = new ArrayList<AppointmentShape>();
        for (final AppointmentShape appointmentShape : this.appointments) {
            // Compared by identity against the field, so with no explicit selection every shape is
            // returned.
            if (appointmentShape != this.selectedShape) {
                list.add(appointmentShape);
            }
        }
        return list;
    }
    
    public boolean hasNextTreatment() {
        return this.treatmentsLeft != null && this.treatmentsLeft.size() > 0;
    }
    
    /**
     * True once at least two shapes are in the list.
     */
    public boolean hasStarted() {
        return this.appointments.size() >= 2;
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
     * True when there are no shapes; false at the first shape whose valid flag is false.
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
        // Clearing a matching selection lets getSelectedShape fall back to the last remaining
        // shape.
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
        // Booked shapes are drawn in list order; queued treatments draw nothing.
        final Iterator<AppointmentShape> iterator = this.appointments.iterator();
        while (iterator.hasNext()) {
            iterator.next().visit(canvas, shapePainter);
        }
    }
}
