/*
 * Routes row taps from several adapters through one View.OnClickListener: kind picks the branch,
 * target is cast to the object that branch expects, and position indexes that object's list. Kinds
 * 0 to 4 cover the itinerary, the class roster, two location-hours flows and the service list, and
 * any other kind hands position to a ClickHandler. A kind paired with the wrong target type throws
 * ClassCastException at click time, so each adapter that builds this listener must pass itself
 * with its matching number.
 */
package com.elterix.android.calendar.drawer.appointment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.LocationDaySchedule;
import com.elterix.android.calendar.CalendarListAdapter;
import com.elterix.android.calendar.drawer.classes.ClassDetailsBaseFragment;
import com.elterix.android.calendar.drawer.classes.ClassHost;
import com.elterix.android.calendar.drawer.classes.ClassPage;
import com.elterix.android.calendar.drawer.classes.ClassRosterFragment;
import com.elterix.android.settings.employees.EmployeeNavigationFragment;
import com.elterix.android.settings.employees.EmployeePage;
import com.elterix.android.settings.locationHours.HoursSelectFragment;
import com.elterix.android.settings.locationHours.LocationHoursAdapter;
import com.elterix.android.settings.locationHours.LocationHoursFragment;
import com.elterix.android.settings.locationHours.LocationHoursListFragment;
import com.elterix.android.settings.locationHours.LocationHoursListener;
import com.elterix.android.settings.services.ServiceListFragment;
import com.elterix.android.settings.services.ServicesPage;
import com.elterix.android.settings.services.ServicesParentFragment;
import com.elterix.bookerandroid.R;

import handlers.ClickHandler;

import java.io.Serializable;

public final class AppointmentClickListener implements View.OnClickListener {

    /**
     * Branch selector: 0 itinerary, 1 roster, 2 and 3 hours, 4 services, anything else
     * ClickHandler.
     */
    public final int kind;
    public final Object target;
    /**
     * Row index captured at bind time, so recycled rows need a fresh listener on each bind or they
     * report a stale position.
     */
    public final int position;

    public AppointmentClickListener(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: // AppointmentItineraryAdapter
                AppointmentItineraryAdapter itineraryAdapter = (AppointmentItineraryAdapter) target;
                // Tapping the row that is already selected does nothing; otherwise the index
                // moves, the rows redraw to move the highlight, and selectItem opens the shape and
                // scrolls to it.
                if (position != itineraryAdapter.selectedPosition) {
                    itineraryAdapter.selectedPosition = position;
                    itineraryAdapter.notifyDataSetChanged();
                    AppointmentItineraryAdapter.selectItem(itineraryAdapter);
                }
                break;

            case 1: // AppointmentListAdapter
                AppointmentListAdapter adapter = (AppointmentListAdapter) target;
                ClassHost classModel = ((ClassRosterFragment)adapter.owner).host;
                // The clicked appointment is stored on the host before the customer page is shown,
                // so it is already selected when that page opens.
                Appointment appointment = (Appointment) ((ClassDetailsBaseFragment) classModel).appointments.get(position);
                ((ClassDetailsBaseFragment) classModel).selectedAppointment = appointment;

                classModel = ((ClassRosterFragment)adapter.owner).host;
                ((ClassDetailsBaseFragment) classModel).showPage(ClassPage.VIEW_CUSTOMER, null, true);
                break;

            case 2: // LocationHoursAdapter
                LocationHoursAdapter locationHoursAdapter = (LocationHoursAdapter) target;

                LocationHoursListFragment listFragment = locationHoursAdapter.fragment;
                // With no navigator the tap is ignored.
                if (listFragment.navigator != null) {
                    // The list fragment's own arguments bundle is reused when present, so these
                    // two entries are written into it and stay there for later taps.
                    Bundle navigationArgs = listFragment.getArguments();
                    if (navigationArgs == null)
                        navigationArgs = new Bundle();
                    // Both the whole schedule list and the clicked schedule are passed; the two
                    // keys differ in case and must be read back with this exact spelling.
                    navigationArgs.putSerializable("EMPLOYEE_SCHEDULES_TAG", listFragment.employeeSchedules);
                    navigationArgs.putSerializable("Employee_SCHEDULE_TAG", (Serializable) listFragment.employeeSchedules.get(position));
                    ((EmployeeNavigationFragment) listFragment.navigator).showPage(EmployeePage.HOURS_SELECT, navigationArgs, true);
                }
                break;

            case 3: // LocationHoursAdapter (internal)
                LocationHoursAdapter hoursAdapter = (LocationHoursAdapter) target;

                LocationHoursListFragment hoursListFragment = hoursAdapter.fragment;
                LocationHoursListener listener = hoursListFragment.listener;
                LocationDaySchedule schedule = (LocationDaySchedule) hoursListFragment.schedules.get(position);
                // The hours listener must be the LocationHoursFragment, since its child fragment
                // manager hosts the swap.
                LocationHoursFragment hoursFragment = (LocationHoursFragment) listener;

                // slide the hours selection in over the location hours list
                HoursSelectFragment hoursSelectFragment = new HoursSelectFragment();
                hoursSelectFragment.presenter = hoursFragment;
                hoursSelectFragment.locationSchedule = schedule;
                FragmentManager childFragmentManager = hoursFragment.getChildFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = childFragmentManager.beginTransaction();
                // Enter, exit, pop-enter and pop-exit animations in that order, so going back
                // plays the last two.
                transaction.setCustomAnimations(R.anim.slide_right_to_center, R.anim.slide_center_to_left, R.anim.slide_left_to_center,
                        R.anim.slide_center_to_right);
                transaction.replace(R.id.location_hours_container, hoursSelectFragment, "HOURS_SELECT_TAG");
                // on the hours host's back stack, so that its goBack returns to the list
                transaction.addToBackStack(null);
                transaction.commit();
                break;

            case 4: // CalendarListAdapter
                CalendarListAdapter calendarListAdapter = (CalendarListAdapter) target;

                // Same bundle reuse as the hours flow: existing arguments are amended, otherwise a
                // new bundle is made.
                Bundle bundle = ((ServiceListFragment) calendarListAdapter.host).getArguments();

                if (bundle == null) bundle = new Bundle();

                // The treatment comes from the list fragment's treatment adapter at the clicked
                // position and is passed to the details page.
                bundle.putSerializable("SETTINGS_TREATMENT_TAG", (Serializable) ((ServiceListFragment) calendarListAdapter.host).treatmentAdapter.getItem(position));

                ((ServicesParentFragment)((ServiceListFragment) calendarListAdapter.host).navigator).showPage(ServicesPage.DETAILS, bundle, true);
                break;

            // Any kind outside 0 to 4, so the target must implement ClickHandler.
            default:
                ((ClickHandler)target).handleClick(position);

        }
    }
}
