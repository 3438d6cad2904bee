package com.elterix.android.calendar.drawer.classes;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.ClassInstance;
import com.elterix.android.bookerobject.Customer;

import java.util.ArrayList;

/**
 * What the class drawer's pages (roster, customer, add customer) ask of the drawer that holds
 * them: the class, its appointments, the selected one, page changes and errors.
 */
public interface ClassDrawerController extends ClassHost {
    void showPage(ClassPage page, Bundle args, boolean isForward);

    void showError(VolleyError error);

    void setAppointments(ArrayList<Appointment> appointments);

    ArrayList<Appointment> getAppointments();

    void addCustomer(Customer customer);

    Appointment getSelectedAppointment();

    ClassInstance getClassInstance();

    void setSelectedAppointment(Appointment appointment);
}
