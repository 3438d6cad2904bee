package com.elterix.android.bookerobject;

import java.io.Serializable;

/**
 * The customers of an appointment as the calendar edits them. Every shape of the appointment holds
 * the same link, so an edit made through one is seen by all. Until a customer is edited, the
 * appointment's own customer is returned.
 */
public class AppointmentCustomerLink implements Serializable {

    private final Appointment appointment;
    private Customer customerUpdatable;
    private Customer customer2Updatable;
    private boolean edited;
    private boolean valid = true;

    public AppointmentCustomerLink(Appointment appointment) {
        this.appointment = appointment;
    }

    public Customer getCustomer() {
        return customerUpdatable != null ? customerUpdatable : appointment.getCustomer();
    }

    public Customer getCustomer2() {
        return customer2Updatable != null ? customer2Updatable : appointment.getCustomer2();
    }

    /**
     * The customer the drawer's pages show and edit: the one picked, else the appointment's own.
     */
    public Customer getCustomerUpdatable() {
        return getCustomer();
    }

    public void setCustomerUpdatable(Customer customer) {
        this.customerUpdatable = customer;
        this.edited = true;
    }

    public Customer getCustomer2Updatable() {
        return getCustomer2();
    }

    public void setCustomer2Updatable(Customer customer) {
        this.customer2Updatable = customer;
        this.edited = true;
    }

    /**
     * -1 when there is no customer.
     */
    public long getCustomerID() {
        Customer customer = getCustomer();
        return customer != null ? customer.getCustomerID() : -1L;
    }

    public long getCustomer2ID() {
        Customer customer = getCustomer2();
        return customer != null ? customer.getCustomerID() : -1L;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdit() {
        this.edited = true;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Valid while not marked otherwise and the customers are still the ones last shown.
     */
    public boolean isValid(long lastCustomerId, long lastCustomer2Id) {
        return valid && getCustomerID() == lastCustomerId && getCustomer2ID() == lastCustomer2Id;
    }

    /**
     * Drops the edits; the appointment's own customers show again.
     */
    public void reset() {
        customerUpdatable = null;
        customer2Updatable = null;
        edited = false;
    }
}
