/*
 * Copies an appointment into a serializable snapshot that holds its start time, notes, id,
 * customer and treatments, each nested in a value type of its own. The constructor reads the
 * Appointment once and builds one CustomerUpdateable plus one TreatmentUpdateable per appointment
 * treatment. After that the snapshot no longer reads from its source. CustomerUpdateable has
 * setters so contact details can be edited on the copy, while TreatmentUpdateable only exposes
 * what was copied.
 */
package com.elterix.android.bookerobject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class AppointmentUpdateable implements Serializable {

    private DateTime appointmentDate;

    private String notes;

    private long id;

    /**
     * Holds the same value as id, because the constructor fills both from appointment.getId().
     */
    private long appointmentID;

    private CustomerUpdateable customer;

    private List<TreatmentUpdateable> treatments;

    public AppointmentUpdateable(Appointment appointment) {
        super();
        this.appointmentDate = appointment.getStartTime();
        this.notes = appointment.getNotes();
        this.id = appointment.getId();
        this.appointmentID = appointment.getId();
        // The customer is read through its getters at once, so a null customer on the appointment
        // throws NullPointerException here.
        this.customer = new CustomerUpdateable(appointment.getCustomer());
        // The list is created even when the appointment has no treatments, so getTreatments
        // returns an empty list rather than null.
        treatments = new ArrayList<>();
        for (AppointmentTreatment treatment : appointment.getAppointmentTreatments()) {
            // Treatments keep the iteration order of the source collection.
            treatments.add(new TreatmentUpdateable(treatment));
        }

    }

    public DateTime getAppointmentDate() {
        return appointmentDate;
    }

    public long getAppointmentID() {
        return appointmentID;
    }

    public CustomerUpdateable getCustomer() {
        return customer;
    }

    public long getId() {
        return id;
    }

    public String getNotes() {
        return notes;
    }

    /**
     * Returns the stored list itself, so adding or removing items changes this snapshot.
     */
    public List<TreatmentUpdateable> getTreatments() {
        return treatments;
    }

    /**
     * Editable copy of a customer's names, email, three phone numbers and email consent flag; the
     * id is set only by the constructor and nothing here reads it back.
     */
    public static class CustomerUpdateable implements Serializable {

        private String firstName;

        private String lastName;

        private String email;

        private String homePhone;

        private String mobilePhone;

        private String workPhone;

        private boolean sendEmail;

        private long id;

        public CustomerUpdateable(Customer customer) {
            this.firstName = customer.getFirstName();
            this.lastName = customer.getLastName();
            this.email = customer.getEmail();
            this.homePhone = customer.getHomePhone();
            this.mobilePhone = customer.getMobilePhone();
            this.workPhone = customer.getWorkPhone();
            // The consent flag comes from canSendEmail and can later be changed with setSendEmail.
            this.sendEmail = customer.canSendEmail();
            this.id = customer.getId();
        }

        public String getEmail() {
            return email;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getHomePhone() {
            return homePhone;
        }

        public String getLastName() {
            return lastName;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getWorkPhone() {
            return workPhone;
        }

        public boolean isSendEmail() {
            return sendEmail;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setHomePhone(String homePhone) {
            this.homePhone = homePhone;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public void setSendEmail(boolean sendEmail) {
            this.sendEmail = sendEmail;
        }

        public void setWorkPhone(String workPhone) {
            this.workPhone = workPhone;
        }
    }

    /**
     * Read-only copy of one appointment treatment's ids and time span.
     */
    public static class TreatmentUpdateable implements Serializable {

        /**
         * gapProcessingDuration, gapStartDuration and recoveryTime are not assigned by the
         * constructor, so their getters return the int default 0.
         */
        private int gapProcessingDuration;

        private int gapStartDuration;

        private int recoveryTime;

        private long treatmentID;

        private long employeeID;

        private long roomID;

        private DateTime startTime;

        private DateTime endTime;

        private long id;

        public TreatmentUpdateable(AppointmentTreatment treatment) {
            this.treatmentID = treatment.getTreatmentID();
            this.employeeID = treatment.getEmployeeID();
            this.roomID = treatment.getRoomID();
            this.startTime = treatment.getStartDateTime();
            this.endTime = treatment.getEndDateTime();
            // The treatment's own id, separate from treatmentID.
            this.id = treatment.getID();
        }

        public long getEmployeeID() {
            return employeeID;
        }

        public DateTime getEndTime() {
            return endTime;
        }

        public int getGapProcessingDuration() {
            return gapProcessingDuration;
        }

        public int getGapStartDuration() {
            return gapStartDuration;
        }

        public long getId() {
            return id;
        }

        public int getRecoveryTime() {
            return recoveryTime;
        }

        public long getRoomID() {
            return roomID;
        }

        public DateTime getStartTime() {
            return startTime;
        }

        public long getTreatmentID() {
            return treatmentID;
        }
    }
}
