/*
 * Edits one day's start and end time, for either a location day or an employee day. onCreateView
 * labels the header and fills the two pickers from whichever schedule is set, using the current
 * location time for any missing value. It then attaches the start and end listeners, which switch
 * the header's save on or off through isTimeRangeValid and setHeaderRightEnabled. Save writes both
 * picked times onto the schedule object and leaves through OnBackPressed, either to the presenter
 * or to the employee navigator's schedule page.
 */
package com.elterix.android.settings.locationHours;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.elterix.android.bookerobject.EmployeeDaySchedule;
import com.elterix.android.bookerobject.LocationDaySchedule;
import com.elterix.android.bookerobject.LocationTime;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.android.settings.employees.EmployeeNavigationFragment;
import com.elterix.android.settings.employees.EmployeeNavigator;
import com.elterix.android.settings.employees.EmployeePage;
import com.elterix.android.views.BookerBarView;
import com.elterix.android.views.BookerTimePicker;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@Instrumented
public class HoursSelectFragment extends Fragment implements OnBackPressListener {
    /**
     * Set from outside. When non-null, back navigation goes through it, and it is cast to
     * LocationHoursFragment, so it must be one.
     */
    public LocationHoursListener presenter;
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * @return - true when back was intercepted and manually processed
     */
    @Override
    public boolean OnBackPressed() {
        // presenter wins if both hosts are set. With neither, returning false leaves back handling
        // to the caller, and the Save click then only updates the schedule.
        if (presenter != null || employeeHost != null) {
            if (presenter != null) {
                ((LocationHoursFragment) presenter).goBack();
            } else if (employeeHost != null) {
                ((EmployeeNavigationFragment) employeeHost).showPage(EmployeePage.SCHEDULE, getArguments(), false);
            }
            return true;
        }
        return false;
    }

    public View rootView;

    public BookerBarView header;
    /**
     * Times the day held when the screen opened, or the current location time if none.
     * isTimeRangeValid compares picker values with them to tell whether anything changed.
     */
    public DateTime openingTime;
    public DateTime closingTime;
    /**
     * Not assigned in this class, so a caller must set it before onCreateView. When set, it wins
     * over employeeSchedule for the times and for saving.
     */
    public LocationDaySchedule locationSchedule;

    public BookerTimePicker startPicker;
    public BookerTimePicker endPicker;
    public DateTimeFormatter dateFormater;
    public EmployeeDaySchedule employeeSchedule;
    public ArrayList employeeSchedules;
    public EmployeeNavigator employeeHost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.location_hours_select_fragment, container, false);

        BookerBarView opening = rootView.findViewById(R.id.opening_time_text);
        BookerBarView end = rootView.findViewById(R.id.end_time_text);
        final Bundle args = getArguments();

        if (args != null) {
            employeeSchedules = (ArrayList) args.getSerializable("EMPLOYEE_SCHEDULES_TAG");
            employeeSchedule = (EmployeeDaySchedule) args.getSerializable("Employee_SCHEDULE_TAG");
        }

        dateFormater = DateTimeFormat.forPattern("EEE, MMM dd");

        startPicker = rootView.findViewById(R.id.startPicker);
        endPicker = rootView.findViewById(R.id.endPicker);
        // With view state saving off, the pickers show the times set below after recreation rather
        // than restored picker state.
        startPicker.setSaveEnabled(false);
        startPicker.setSaveFromParentEnabled(false);
        endPicker.setSaveEnabled(false);
        endPicker.setSaveFromParentEnabled(false);

        header = rootView.findViewById(R.id.header);
        header.setEnabled(false); // will enable button when user picks the time
        header.setRightTextColor(getResources().getColor(R.color.booker_light_gray));

        header.setLeftTextColor(getResources().getColor(R.color.booker_black));

        if (employeeSchedule != null) {
            // The weekday name must have at least three characters, and a schedule date, when
            // present, replaces this label. Here employeeSchedule is checked first, unlike the
            // save and time branches.
            header.setLeftText(employeeSchedule.getWeekday().substring(0, 3));
            if (employeeSchedule.getScheduleDate() != null) {
                header.setLeftText(dateFormater.print(employeeSchedule.getScheduleDate()));
            }
        } else if (locationSchedule != null) {
            header.setLeftText(locationSchedule.getWeekday().substring(0, 3));
            if (locationSchedule.getScheduleDate() != null) {
                header.setLeftText(dateFormater.print(locationSchedule.getScheduleDate()));
            }
        }
        header.setMiddleText("");
        // Save puts the picked times on the schedule being edited and goes back to the list.
        header.setRightTextClick(v -> {
            // If both schedules are set, only the location day gets the times. The object is
            // changed in place, so whoever holds it sees the new values.
            if (locationSchedule != null) {
                locationSchedule.setStartTime(startPicker.getSelectedTime());
                locationSchedule.setEndTime(endPicker.getSelectedTime());
            } else if (employeeSchedule != null) {
                employeeSchedule.setStartTime(startPicker.getSelectedTime());
                employeeSchedule.setEndTime(endPicker.getSelectedTime());
            }
            OnBackPressed();
        });


        if (locationSchedule != null) { // when we get location schedule
            openingTime = locationSchedule.getStartTime();
            closingTime = locationSchedule.getEndTime();
            opening.setLeftText("Opening Time");
            end.setLeftText("Closing Time");
        } else {
            if (employeeSchedule != null) { // when we get employee schedules
                openingTime = employeeSchedule.getStartTime();
                closingTime = employeeSchedule.getEndTime();
                header.setMiddleText("");
                opening.setLeftText("Start Time");
                end.setLeftText("End Time");
            }
        }

        // When neither time is stored, both pickers start at the same moment. Start is then not
        // before end, so save stays off until the end is moved later.
        if (openingTime == null) {
            openingTime = LocationTime.getCurrentLocationTime();
        }
        if (closingTime == null) {
            closingTime = LocationTime.getCurrentLocationTime();
        }
        startPicker.setTime(openingTime);
        endPicker.setTime(closingTime);

        startPicker.setValueChangedListner(new StartTimeChangedListener(this));
        endPicker.setValueChangedListner(new EndTimeChangedListener(this));

        return rootView;
    }

    /**
     * Either blue and enabled, or light gray and disabled; both picker listeners call this after
     * every change.
     */
    public static void setHeaderRightEnabled(HoursSelectFragment fragment, boolean enabled) {
        if (enabled) {
            fragment.header.setEnabled(true);
            fragment.header.setRightTextColor(fragment.getResources().getColor(R.color.booker_blue));
        } else {
            fragment.header.setEnabled(false);
            fragment.header.setRightTextColor(fragment.getResources().getColor(R.color.booker_light_gray));
        }
    }

    /**
     * Returns true when the start picker is not before the end picker, or when selectedTime equals
     * openingTime in hour and minute; both pickers are read directly. Dates and seconds are
     * ignored, so a true result keeps save off in the listeners.
     */
    public static boolean isTimeRangeValid(HoursSelectFragment fragment, DateTime openingTime, DateTime selectedTime) {
        boolean startValid = false;
        boolean closeValid = false;
        DateTime start = fragment.startPicker.getSelectedTime();

        DateTime end = fragment.endPicker.getSelectedTime();

        // A same-hour pair compares only the minutes: 10:30 vs 10:15 sets startValid, 10:15 vs
        // 10:30 does not. closeValid is still checked below.
        if (start.getHourOfDay() == end.getHourOfDay()) {  // same hour: only the minutes are compared
            startValid = start.getMinuteOfHour() >= end.getMinuteOfHour();
        } else if (start.getHourOfDay() > end.getHourOfDay()) { // when startHour>endHour
            startValid = true;
        } else if (start.getHourOfDay() == end.getHourOfDay() && start.getMinuteOfHour() == end.getMinuteOfHour()) { // when starthour == endhour && start min== end min
            startValid = true;
        }

        closeValid = openingTime.getHourOfDay() == selectedTime.getHourOfDay() && openingTime.getMinuteOfHour() == selectedTime.getMinuteOfHour();

        // Take opening 09:00 and closing 18:00. Moving the end to 17:30 makes both listener calls
        // false, since 09:00 is before 17:30 and neither time matches, so save turns on. Moving
        // the end to 08:00 makes start not before end, so both calls return true and save turns
        // off. Save is on only when start precedes end and at least one picker differs from its
        // opening value.
        return startValid || closeValid;
    }
}
