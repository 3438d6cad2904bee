/*
 * Contract for the host of a customer profile screen. Through it, callers navigate, read the
 * current customer with their orders, appointments and notes, and trigger reloads. They can also
 * create, update or delete progress and customer notes and update the allergies and medication
 * notes. Each data set has its own last-reload time alongside an overall one.
 */
package com.elterix.android.interfaces;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.Note;
import com.elterix.android.bookerobject.Order;

import java.util.ArrayList;

import org.joda.time.DateTime;

public interface CustomerProfileInterface {

    void uploadCustomerPhoto(Bitmap photo);

    void goTo(int where);

    boolean dualLayout();

    void swipeLeft(Fragment context, String from, String to, boolean from_alpha);

    void setTitle(String title);

    void goBack();

    /**
     * Returns the time of the last full reload, kept apart from the per-section times below.
     */
    DateTime getLastReload();

    DateTime getLastCustomerReload();

    DateTime getLastCustomerOrdersReload();

    DateTime getLastCustomerAppointmentsReload();

    DateTime getLastCustomerNotesReload();

    void reloadAll();

    void reloadCustomer();

    void reloadCustomerAppointments();

    void reloadCustomerOrders();

    void reloadCustomerNotes();


    Customer getCustomer();

    void updateCustomer();

    ArrayList<Order> getCustomerOrders();

    void updateCustomerOrders();

    void updateCustomerAppointments();

    ArrayList<Appointment> getCustomerAppointments();

    ArrayList<Note> getCustomerProgressNotes();

    void updateCustomerProgressNote(Note note);

    void createCustomerProgressNote(Note note);

    void deleteCustomerProgressNote(Note note);

    ArrayList<Note> getCustomerCustomerNotes();

    void updateCustomerCustomerNote(Note note);

    void createCustomerCustomerNote(Note note);

    void deleteCustomerCustomerNote(Note note);

    Note getCustomerAllergiesNote();

    void updateCustomerAllergiesNote(Note note);

    Note getCustomerMedicationsNote();

    void updateCustomerMedicationNote(Note note);

}
