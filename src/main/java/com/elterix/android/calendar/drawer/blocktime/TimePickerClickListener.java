/*
 * Opens a time picker dialog for a block's start time (payload 0) or end time (any other payload).
 * Each branch works out a minimum, a maximum and a selected time of day from the location's day
 * schedule, the block itself and the location's overage settings. It then widens the range so the
 * selected time always lies inside it. Only hour and minute are passed on, and the chosen time
 * goes to the listener given at construction.
 */
package com.elterix.android.calendar.drawer.blocktime;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dialogs.TimePickerDialogFragment;
import app.dialogs.TimeSetListener;

import com.elterix.android.bookerobject.BusyTimeBlock;
import com.elterix.android.bookerobject.GeneralSettings;
import com.elterix.android.bookerobject.LocationDaySchedule;
import com.elterix.android.views.BookerTimePicker;
import com.elterix.bookerandroid.R;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;

public final class TimePickerClickListener implements View.OnClickListener {
    public final int payload;
    public final BusyTimeBlockPagerAdapter adapter;
    public final BusyTimeBlock timeBlock;
    public final TimeSetListener listener;

    public TimePickerClickListener(BusyTimeBlockPagerAdapter adapter, BusyTimeBlock timeBlock, TimeSetListener listener, int payload) {
        this.payload = payload;
        this.adapter = adapter;
        this.timeBlock = timeBlock;
        this.listener = listener;
    }

    // Opens a time picker limited to the location's hours plus any allowed overage
    @Override
    public final void onClick(View view) {
        switch (this.payload) {
            case 0:
                {
                    // With no schedule or block, the minimum, maximum and selection all start at
                    // the current time.
                    AbstractDateTime minimumDate = new DateTime();
                    DateTime selectedDate = new DateTime();
                    DateTime maximumDate = new DateTime();
                    LocationDaySchedule locationDaySchedule = this.adapter.locationDaySchedule;
                    // The schedule's hours are used only when both its start and its end exist;
                    // with either missing, the bounds stay at the current time.
                    if (locationDaySchedule != null && locationDaySchedule.getStartDateTime() != null) {
                        LocationDaySchedule daySchedule = this.adapter.locationDaySchedule;
                        if (daySchedule.getEndDateTime() != null) {
                            minimumDate = daySchedule.getStartDateTime();
                            maximumDate = daySchedule.getEndDateTime();
                        }
                    }
                    if (this.timeBlock != null && this.timeBlock.getStartTime() != null) {
                        selectedDate = this.timeBlock.getStartTime();
                        // Example: a closing time of 18:00 and a 90 minute block lower the latest
                        // start to 16:30, so the block still ends by closing time.
                        if (this.timeBlock.getDuration() != null) {
                            // Leave room for the block's duration before closing time
                            maximumDate = maximumDate.minusMinutes(this.timeBlock.getDuration().toStandardMinutes().getMinutes());
                        }
                    }
                    // Overage extends the latest time past the schedule but never beyond 23:59 of
                    // the same day, since minutesLeft is 1439 minus the maximum's minute of the
                    // day. Example: a maximum of 17:00 (minute 1020) leaves 419; an overage of 60
                    // gives 18:00, while an overage of 500 is capped to 23:59.
                    boolean allowOverage = GeneralSettings.getLocationGeneralSettings().allowOverage();
                    int overageDuration = GeneralSettings.getLocationGeneralSettings().getOverageDuration();
                    if (allowOverage) {
                        int minutesLeft = maximumDate.withTime(23, 59, 0, 0).getMinuteOfDay() - maximumDate.getMinuteOfDay();
                        if (overageDuration > minutesLeft) {
                            maximumDate = maximumDate.plusMinutes(minutesLeft);
                        } else {
                            maximumDate = maximumDate.plusMinutes(overageDuration);
                        }
                    }
                    // These two checks compare only minutes of the day and move a bound onto the
                    // selected time when the selection lies outside it, so the picker always opens
                    // with the current value inside its range.
                    if (minimumDate.getMinuteOfDay() > selectedDate.getMinuteOfDay()) {
                        minimumDate = selectedDate;
                    }
                    if (maximumDate.getMinuteOfDay() < selectedDate.getMinuteOfDay()) {
                        maximumDate = selectedDate;
                    }
                    // Only hours and minutes are used from here on, so the dates on the bounds and
                    // the selection no longer matter.
                    int minHour = minimumDate.getHourOfDay();
                    int minMinute = minimumDate.getMinuteOfHour();
                    int maxHour = maximumDate.getHourOfDay();
                    int maxMinute = maximumDate.getMinuteOfHour();
                    int selectedHour = selectedDate.getHourOfDay();
                    int selectedMinute = selectedDate.getMinuteOfHour();
                    TimePickerDialogFragment timePickerDialogFragment = new TimePickerDialogFragment();
                    timePickerDialogFragment.setStyle(0, R.style.BookerTimeDialog);
                    timePickerDialogFragment.listener = this.listener;
                    // The initial time is today at the selected hour and minute. It is pushed into
                    // the picker view only if the dialog already has one.
                    DateTime initialTime = timePickerDialogFragment.initialTime = new DateTime().withTime(selectedHour, selectedMinute, 0, 0);
                    BookerTimePicker bookerTimePicker = timePickerDialogFragment.timePicker;
                    if (bookerTimePicker != null) {
                        bookerTimePicker.setTime(initialTime);
                    }
                    // The bounds carry a fixed date (year 1, January 1); only their hour and
                    // minute come from the range worked out above.
                    timePickerDialogFragment.minTime = new DateTime(1, 1, 1, minHour, minMinute);
                    timePickerDialogFragment.maxTime = new DateTime(1, 1, 1, maxHour, maxMinute);
                    timePickerDialogFragment.title = "Start Time";
                    FragmentManager fragmentManager = this.adapter.fragmentManager;
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // The dialog is shown in a new transaction on the adapter's fragment manager,
                    // with the open transition and under tag "l", in both branches.
                    timePickerDialogFragment.show(transaction, "l");
                    return;
                }
            default:
                {
                    AbstractDateTime minimumDate = new DateTime();
                    DateTime selectedDate = new DateTime();
                    DateTime maximumDate = new DateTime();
                    LocationDaySchedule locationDaySchedule = this.adapter.locationDaySchedule;
                    // Unlike the start branch, this checks the schedule's start and end in one
                    // condition; the result is the same.
                    if (locationDaySchedule != null && locationDaySchedule.getStartDateTime() != null && locationDaySchedule.getEndDateTime() != null) {
                        minimumDate = locationDaySchedule.getStartDateTime();
                        maximumDate = locationDaySchedule.getEndDateTime();
                    }
                    // The block's end time becomes the selection, and its start sets the minimum,
                    // only when both start and end are set.
                    if (this.timeBlock != null && this.timeBlock.getStartTime() != null && this.timeBlock.getEndTime() != null) {
                        selectedDate = this.timeBlock.getEndTime();
                        // The end must come at least five minutes after the start
                        if (this.timeBlock.getStartTime().getMinuteOfDay() < 1435) {
                            // Example: a start at 10:00 gives a minimum end of 10:05. A start at
                            // 23:56 (minute 1436, not below 1435) keeps the minimum at 23:56, so
                            // adding five minutes never crosses midnight.
                            minimumDate = this.timeBlock.getStartTime().plusMinutes(5);
                        } else {
                            minimumDate = this.timeBlock.getStartTime();
                        }
                    }
                    // The same capped overage as in the start branch is applied to the end's
                    // maximum, with no subtraction for duration here.
                    boolean allowOverage = GeneralSettings.getLocationGeneralSettings().allowOverage();
                    int overageDuration = GeneralSettings.getLocationGeneralSettings().getOverageDuration();
                    if (allowOverage) {
                        int minutesLeft = maximumDate.withTime(23, 59, 0, 0).getMinuteOfDay()
                                - maximumDate.getMinuteOfDay();
                        if (overageDuration > minutesLeft) {
                            maximumDate = maximumDate.plusMinutes(minutesLeft);
                        } else {
                            maximumDate = maximumDate.plusMinutes(overageDuration);
                        }
                    }
                    // Example: a block ending at 20:00, with a maximum of 19:00 and no overage,
                    // raises the maximum to 20:00.
                    if (minimumDate.getMinuteOfDay() > selectedDate.getMinuteOfDay()) {
                        minimumDate = selectedDate;
                    }
                    if (maximumDate.getMinuteOfDay() < selectedDate.getMinuteOfDay()) {
                        maximumDate = selectedDate;
                    }
                    int minHour = minimumDate.getHourOfDay();
                    int minMinute = minimumDate.getMinuteOfHour();
                    int maxHour = maximumDate.getHourOfDay();
                    int maxMinute = maximumDate.getMinuteOfHour();
                    int selectedHour = selectedDate.getHourOfDay();
                    int selectedMinute = selectedDate.getMinuteOfHour();
                    // The dialog setup mirrors the start branch and differs only in its title.
                    TimePickerDialogFragment timePickerDialogFragment = new TimePickerDialogFragment();
                    timePickerDialogFragment.setStyle(0, R.style.BookerTimeDialog);
                    timePickerDialogFragment.listener = this.listener;
                    DateTime initialTime = timePickerDialogFragment.initialTime = new DateTime().withTime(selectedHour, selectedMinute, 0, 0);
                    BookerTimePicker bookerTimePicker = timePickerDialogFragment.timePicker;
                    if (bookerTimePicker != null) {
                        bookerTimePicker.setTime(initialTime);
                    }
                    timePickerDialogFragment.minTime = new DateTime(1, 1, 1, minHour, minMinute);
                    timePickerDialogFragment.maxTime = new DateTime(1, 1, 1, maxHour, maxMinute);
                    timePickerDialogFragment.title = "End Time";
                    FragmentManager fragmentManager = this.adapter.fragmentManager;
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    timePickerDialogFragment.show(transaction, "l");
                    return;
                }
        }
    }
}
