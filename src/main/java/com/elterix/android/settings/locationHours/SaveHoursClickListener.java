/*
 * Save action for the hours list. It logs an analytics event naming the schedule kind and whether
 * the hours are regular, shows the wait dialog, and sends the week to BookerApi with a callback
 * bound to the list fragment. Every value it reads, including the dates, flags, lists and dialog,
 * lives on LocationHoursListFragment.
 */
package com.elterix.android.settings.locationHours;

import android.view.View;

import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.LocationTime;

import java.util.HashMap;

import analytics.Analytics;

public class SaveHoursClickListener implements View.OnClickListener {

    public final LocationHoursListFragment fragment;

    public SaveHoursClickListener(LocationHoursListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.startDate == null) { // default to a week starting now
            fragment.startDate = LocationTime.getCurrentLocationTime();
            // Six days after the start, so the span covers seven days counting both ends.
            fragment.endDate = fragment.startDate.plusDays(6);
        }
        // The shared Analytics instance is created on first use, so buildEventAttributes has an
        // object to run on.
        if (Analytics.instance == null) {
            Analytics.instance = new Analytics();
        }
        HashMap metaData = Analytics.instance.buildEventAttributes();
        // scheduleType must be non-null, since switching on a null enum throws. Only LOCATION and
        // EMPLOYEE do anything.
        switch (fragment.scheduleType) {
            case LOCATION:
                if (fragment.isRegular) { // regular hours
                    metaData.put("Type", "Regular Hours");
                    Analytics.recordEvent("SETTINGS_HOURS_OF_OPERATION_UPDATE", metaData);
                } else { // non regular hours
                    metaData.put("Type", "Non-Regular Hours");
                    Analytics.recordEvent("SETTINGS_HOURS_OF_OPERATION_UPDATE", metaData);
                }
                fragment.waitDialog.setMessage("Updating Location Hours");
                fragment.waitDialog.show(fragment.getFragmentManager(), "BOOKER_WAIT_LOCATION");
                BookerApi.updateLocationWeeklyDaySchedule(fragment, fragment.isRegular, fragment.startDate, fragment.endDate, fragment.schedules, new LocationScheduleUpdateCallback(fragment));
                break;
            case EMPLOYEE:
                if (fragment.isRegular) { // regular schedule
                    metaData.put("Type", "Regular Schedule");
                    Analytics.recordEvent("SETTINGS_EMPLOYEE_SCHEDULE_UPDATE", metaData);
                } else { // non regular schedule
                    metaData.put("Type", "Non-Regular Schedule");
                    Analytics.recordEvent("SETTINGS_EMPLOYEE_SCHEDULE_UPDATE", metaData);
                }
                fragment.waitDialog.setMessage("Updating Employee Hours");

                // Without changes, the request and the wait dialog are skipped and the screen just
                // goes back. The analytics event and the dialog message above are still set.
                if (fragment.hasChanges) { // update only if employee schedule does have changes
                    fragment.waitDialog.show(fragment.getFragmentManager(), "BOOKER_WAIT_LOCATION");
                    BookerApi.updateEmployeeWeeklyDaySchedule(fragment, fragment.employee, fragment.isRegular, fragment.startDate, fragment.endDate, fragment.employeeSchedules, new ScheduleUpdateCallback(fragment));
                } else {
                    fragment.OnBackPressed();
                }
                break;
        }
    }
}
