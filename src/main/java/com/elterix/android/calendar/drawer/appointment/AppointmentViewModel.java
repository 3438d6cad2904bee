/*
 * Holds a group appointment and its appointment shapes in a ViewModel, so they outlive
 * configuration changes of the screens observing them.
 */
package com.elterix.android.calendar.drawer.appointment;

import androidx.lifecycle.ViewModel;

import com.elterix.android.bookerobject.GroupAppointment;
import com.elterix.android.calendar.Shapes.AppointmentShape;

import java.util.ArrayList;

public final class AppointmentViewModel extends ViewModel {
    public GroupAppointment group;
    public ArrayList<AppointmentShape> appointments;
}
