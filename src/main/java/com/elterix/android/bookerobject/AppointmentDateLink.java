package com.elterix.android.bookerobject;

import org.joda.time.DateTime;

import java.io.Serializable;

/**
 * The date of an appointment as the calendar edits it, shared by every shape of the appointment.
 * Until the date is changed, the appointment's own start is returned.
 */
public class AppointmentDateLink implements Serializable {

    private final Appointment appointment;
    private final AppointmentTreatment treatment;
    private DateTime appointmentDate;
    private boolean edited;
    private boolean valid;

    public AppointmentDateLink(Appointment appointment, AppointmentTreatment treatment) {
        this.appointment = appointment;
        this.treatment = treatment;
    }

    public DateTime getAppointmentDate() {
        if (appointmentDate != null) {
            return appointmentDate;
        }
        return appointment.getStartTime() != null ? appointment.getStartTime() : (treatment != null ? treatment.getStartDateTime() : null);
    }

    /**
     * Moves the appointment to another day; the shapes redraw.
     */
    public void changeAppointmentDate(DateTime date) {
        this.appointmentDate = date;
        this.edited = true;
        this.valid = false;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited() {
        this.edited = true;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Drops the change; the appointment's own date shows again.
     */
    public void reset() {
        appointmentDate = null;
        edited = false;
        valid = false;
    }
}
