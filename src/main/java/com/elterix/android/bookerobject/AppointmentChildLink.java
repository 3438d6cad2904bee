package com.elterix.android.bookerobject;

import com.elterix.android.bookerobject.crm.CRMChild;

import java.io.Serializable;

/**
 * The child chosen for an appointment while the calendar edits it, shared by every shape of the
 * appointment. Null until a child is chosen.
 */
public class AppointmentChildLink implements Serializable {

    private final Appointment appointment;
    private CRMChild childUpdatable;

    public AppointmentChildLink(Appointment appointment) {
        this.appointment = appointment;
    }

    public CRMChild getChildUpdatable() {
        return childUpdatable;
    }

    public void setChildUpdatable(CRMChild child) {
        this.childUpdatable = child;
    }

    public void reset() {
        childUpdatable = null;
    }
}
