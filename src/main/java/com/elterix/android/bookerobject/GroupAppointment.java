/*
 * Gathers the appointments of one group booking as they arrive one at a time and tells a
 * registered callback once none is outstanding. The outstanding set is not stored.
 * getMissingAppointmentID builds it from the appointment IDs referenced by the first appointment's
 * treatments, then removes those already added and those reported as failed. addApppointment and
 * failGetting each re-check that set and call the handler when it is empty, so setNotifyHandler
 * must be called before loading starts for the callback to be seen. getSaveState and
 * restoreSaveState carry both lists across a Bundle under matching keys.
 */
package com.elterix.android.bookerobject;

import android.os.Bundle;

import com.elterix.android.api.ApiResultCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupAppointment implements Serializable {
    /**
     * Fetched appointments, unique by ID; the entry at index 0 is the one whose treatments decide
     * which IDs the group expects.
     */
    private ArrayList<Appointment> appointments = new ArrayList<>();
    private ApiResultCallback<GroupAppointment> handler;
    /**
     * IDs whose loading failed; they count as resolved, so the group can complete without them.
     */
    private ArrayList<Integer> skipAppointments = new ArrayList<>();

    /**
     * Ignores null and any appointment whose ID is already present, so a repeated result neither
     * duplicates an entry nor fires the handler again; each accepted add that leaves nothing
     * missing calls the handler.
     */
    public void addApppointment(Appointment appointment) {
        if (appointment != null) {
            for (Appointment appt : this.appointments) {
                if (appt.getId() == appointment.getId()) {
                    return;
                }
            }
            this.appointments.add(appointment);
            if (this.handler != null && getMissingAppointmentID().size() <= 0) {
                this.handler.handleResponse(this);
            }
        }
    }

    /**
     * Records a failed load so that ID stops counting as missing; with no appointments yet the
     * missing set is empty, so the handler fires at once.
     */
    public synchronized void failGetting(Integer appointmentID) {
        if (!this.skipAppointments.contains(appointmentID)) {
            this.skipAppointments.add(appointmentID);
        }
        if (this.handler != null && getMissingAppointmentID().size() <= 0) {
            this.handler.handleResponse(this);
        }
    }

    /**
     * Linear search by ID; returns null when absent.
     */
    public Appointment getAppointment(long appointmentID) {
        if (this.appointments.size() > 0) {
            Iterator it = this.appointments.iterator();
            while (it.hasNext()) {
                Appointment appt = (Appointment) it.next();
                if (appt.getId() == appointmentID) {
                    return appt;
                }
            }
        }
        return null;
    }

    public List<Appointment> getAppointments() {
        return this.appointments;
    }

    /**
     * Picks the non-null appointment with the smallest ID, whatever the list order; getName,
     * getIDName and isGroupAppointment read from it.
     */
    private Appointment getFirstAppointment() {
        Appointment firstappt = null;
        for (Appointment appt : getAppointments()) {
            if (appt != null) {
                if (firstappt != null && appt.getId() < firstappt.getId()) {
                    firstappt = appt;
                } else if (firstappt == null) {
                    firstappt = appt;
                }
            }
        }
        return firstappt;
    }

    /**
     * Reads the group ID from index 0 rather than from the lowest-ID appointment, and returns null
     * if that appointment is not flagged as a group appointment.
     */
    public Long getGroupID() {
        if (this.appointments.size() <= 0) {
            return null;
        }
        if (this.appointments.get(0).isGroupAppointment()) {
            return Long.valueOf(this.appointments.get(0).getGroupID());
        }
        return null;
    }

    /**
     * Example: a lowest-ID appointment with group ID 57 gives "57"; a group ID of -1 or less gives
     * null.
     */
    public String getIDName() {
        Appointment firstAppt = getFirstAppointment();
        if (firstAppt == null || firstAppt.getGroupID() <= -1) {
            return null;
        }
        return "" + firstAppt.getGroupID();
    }

    /**
     * Example: the first appointment's treatments reference IDs 10, 10, 11 and 12, giving [10, 11,
     * 12] once duplicates are dropped; with appointments 10 and 11 loaded and 12 skipped, the
     * result is empty. With no appointments the result is also empty.
     */
    public synchronized List<Long> getMissingAppointmentID() {
        ArrayList<Long> appointmentsIDs = new ArrayList();
        if (this.appointments.size() > 0) {
            for (AppointmentTreatment ath : this.appointments.get(0).getAppointmentTreatments()) {
                if (!appointmentsIDs.contains(ath.getAppointmentID())) {
                    appointmentsIDs.add(ath.getAppointmentID());
                }
            }
            for (Appointment app : this.appointments) {
                if (appointmentsIDs.contains(Long.valueOf(app.getId()))) {
                    appointmentsIDs.remove(appointmentsIDs.indexOf(Long.valueOf(app.getId())));
                }
            }
        }
        for (Integer appid : this.skipAppointments) {
            // Skipped IDs are Integers, widened to Long so contains matches the stored Long
            // values.
            if (appid != null && appointmentsIDs.contains(Long.valueOf(appid.longValue()))) {
                appointmentsIDs.remove(appointmentsIDs.indexOf(Long.valueOf(appid.longValue())));
            }
        }
        return appointmentsIDs;
    }

    public String getName() {
        Appointment firstAppt = getFirstAppointment();
        if (firstAppt != null) {
            return firstAppt.getGroupName();
        }
        return null;
    }

    /**
     * Keys must match those read in restoreSaveState; the handler is not saved and has to be set
     * again after a restore.
     */
    public Bundle getSaveState() {
        Bundle state = new Bundle();
        state.putParcelableArrayList("Appointments", this.appointments);
        state.putIntegerArrayList("SkipAppointments", this.skipAppointments);
        return state;
    }

    /**
     * Only a treatment whose appointment ID equals the appointment it is listed under counts, so a
     * treatment listed in several appointments is found only under its own.
     */
    public AppointmentTreatment getTreatment(int appointmentTreatmentID) {
        if (this.appointments.size() <= 0) {
            return null;
        }
        Iterator it = this.appointments.iterator();
        while (it.hasNext()) {
            Appointment appt = (Appointment) it.next();
            for (AppointmentTreatment ath : appt.getAppointmentTreatments()) {
                if (ath.getAppointmentID().longValue() == appt.getId() && ath.getID() == appointmentTreatmentID) {
                    return ath;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getTreatment; returns the primary customer, plus the second customer when the
     * treatment is for couples, or null when no treatment matches.
     */
    public List<Customer> getTreatmentCustomers(int appointmentTreatmentID) {
        if (this.appointments.size() <= 0) {
            return null;
        }
        Iterator it = this.appointments.iterator();
        while (it.hasNext()) {
            Appointment appt = (Appointment) it.next();
            for (AppointmentTreatment ath : appt.getAppointmentTreatments()) {
                if (ath.getAppointmentID().longValue() == appt.getId() && ath.getID() == appointmentTreatmentID) {
                    ArrayList<Customer> customers = new ArrayList();
                    customers.add(appt.getCustomer());
                    if (ath.isTreatmentIsForCouples()) {
                        customers.add(appt.getCustomer2());
                    }
                    return customers;
                }
            }
        }
        return null;
    }

    /**
     * The first appointment's treatments stand for the whole group, as in getMissingAppointmentID.
     */
    public List<AppointmentTreatment> getTreatments() {
        if (this.appointments.size() <= 0 || this.appointments.get(0) == null) {
            return null;
        }
        return this.appointments.get(0).getAppointmentTreatments();
    }

    public boolean isGroupAppointment() {
        Appointment firstAppt = getFirstAppointment();
        if (firstAppt != null) {
            return firstAppt.isGroupAppointment();
        }
        return false;
    }

    /**
     * A null bundle leaves the current lists as they are; otherwise both lists are replaced by
     * what the bundle holds.
     */
    public void restoreSaveState(Bundle state) {
        if (state != null) {
            this.appointments = state.getParcelableArrayList("Appointments");
            this.skipAppointments = state.getIntegerArrayList("SkipAppointments");
        }
    }

    public synchronized void setNotifyHandler(ApiResultCallback<GroupAppointment> handler) {
        this.handler = handler;
    }

    /**
     * Finds the appointment that owns the treatment by its appointment ID and overwrites both
     * customers, so passing null for c2 clears the second customer.
     */
    public void setTreatmentCustomers(AppointmentTreatment ath, Customer c1, Customer c2) {
        if (ath != null) {
            Appointment app = getAppointment(ath.getAppointmentID().longValue());
            if (app != null) {
                app.setCustomer(c1);
                app.setCustomer2(c2);
            }
        }
    }
}
