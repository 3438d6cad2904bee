/*
 * Opens a TimePickerDialogFragment for an appointment's start time (type 0) or end time (any other
 * type). The picked time goes to the callback passed in, through its onTimeSet. Both branches
 * follow the same steps. They default the bounds to now and take the schedule's bounds when both
 * of its ends exist. They adjust the range from the treatment, then widen the upper bound by the
 * overage, capped at the minutes left before 23:59. Finally they stretch the bounds so the
 * selected time falls inside them.
 */
package app.calendar.datedetails;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elterix.android.bookerobject.GeneralSettings;
import com.elterix.android.calendar.drawer.date.DateDetailsFragment;
import com.elterix.android.views.BookerTimePicker;
import com.elterix.bookerandroid.R;

import app.dialogs.TimeSetListener;
import app.dialogs.TimePickerDialogFragment;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;

public final class TimeRangeClickListener implements View.OnClickListener {

    public final int type;
    public final DateDetailsFragment fragment;
    public final TimeSetListener callback;

    public TimeRangeClickListener(DateDetailsFragment fragment,
                                  TimeSetListener callback, int type) {
        this.type = type;
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onClick (View view) {
        switch (type) {
            // The end-time branch does nothing when there is no treatment or when the treatment
            // requires processing time.
            default:
                if (fragment.treatment != null) {
                    if (!fragment.treatment.isRequiresProcessingTime()) {
                        // All three start at the current time, so without a complete schedule both
                        // bounds sit at now unless later steps move them.
                        AbstractDateTime minTime = new DateTime();
                        DateTime selectedTime = new DateTime();
                        DateTime maxTime = new DateTime();
                        if (fragment.schedule != null) {
                            if (fragment.schedule.getStartDateTime() != null) {
                                if (fragment.schedule.getEndDateTime() != null) {
                                    minTime = fragment.schedule.getStartDateTime();
                                    maxTime = fragment.schedule.getEndDateTime();
                                }
                            }
                        }
                        if (fragment.treatment != null) {
                            if (fragment.treatment.getStartTime() != null) {
                                if (fragment.treatment.getEndTime() != null) {
                                    selectedTime = fragment.treatment.getEndTime();
                                    // The earliest end is five minutes after the start. A start at
                                    // 23:55 (minute 1435) or later would cross midnight with five
                                    // added minutes, so the start itself is used instead.
                                    if (fragment.treatment.getStartTime().getMinuteOfDay()
                                            < 1435) {
                                        minTime = fragment.treatment.getStartTime().plusMinutes(5);
                                    } else {
                                        minTime = fragment.treatment.getStartTime();
                                    }
                                }
                            }
                        }
                        boolean overageOn = GeneralSettings.getLocationGeneralSettings()
                                .allowOverage();
                        int overageDuration =
                                GeneralSettings.getLocationGeneralSettings().getOverageDuration();
                        if (overageOn && fragment.schedule != null
                                && fragment.schedule.getEndDateTime() != null) {
                            // timeDiff is the number of minutes from the schedule end to 23:59 on
                            // the same day. For example, a schedule ending at 22:00 gives 1439 -
                            // 1320 = 119, so an overage of 180 is capped at 119 and an upper bound
                            // of 22:00 becomes 23:59.
                            int timeDiff = fragment.schedule.getEndDateTime()
                                    .withTime(23, 59, 0, 0)
                                    .getMinuteOfDay() - fragment.schedule.getEndDateTime()
                                    .getMinuteOfDay();
                            if (overageDuration > timeDiff) {
                                maxTime = maxTime.plusMinutes(timeDiff);
                            } else {
                                maxTime = maxTime.plusMinutes(overageDuration);
                            }
                        }
                        // Only minute-of-day is compared, with dates ignored. These two clamps
                        // widen the range so the selected time always lies within it.
                        if (minTime.getMinuteOfDay() > selectedTime.getMinuteOfDay()) {
                            minTime = selectedTime;
                        }
                        if (maxTime.getMinuteOfDay() < selectedTime.getMinuteOfDay()) {
                            maxTime = selectedTime;
                        }
                        TimePickerDialogFragment dialog = new TimePickerDialogFragment();
                        dialog.setStyle(0, R.style.BookerTimeDialog);
                        dialog.listener = callback;
                        // The picker starts at today's date with the selected hour and minute; if
                        // the dialog's picker view already exists, it is updated directly.
                        DateTime pickerTime = dialog.initialTime = new DateTime()
                                .withTime(selectedTime.getHourOfDay(), selectedTime.getMinuteOfHour(), 0, 0);
                        BookerTimePicker picker = dialog.timePicker;
                        if (picker != null) {
                            picker.setTime(pickerTime);
                        }
                        // The bounds are placed on a fixed date (1 January of year 1), so they
                        // carry only the hour and minute.
                        dialog.minTime = new DateTime(1, 1, 1, minTime.getHourOfDay(), minTime.getMinuteOfHour());
                        dialog.maxTime = new DateTime(1, 1, 1, maxTime.getHourOfDay(), maxTime.getMinuteOfHour());
                        dialog.title = "End Time";
                        // getActivity() is used without a null check, so this must run while the
                        // fragment is attached.
                        FragmentManager supportFragmentManager = fragment.getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        dialog.show(transaction, "l");
                    }
                }
                break;
            // The start-time branch runs even without a treatment. In that case selectedTime stays
            // at now and the upper bound is not reduced.
            case 0:
                AbstractDateTime minTime = new DateTime();
                DateTime selectedTime = new DateTime();
                DateTime maxTime = new DateTime();
                if (fragment.schedule != null) {
                    if (fragment.schedule.getStartDateTime() != null) {
                        if (fragment.schedule.getEndDateTime() != null) {
                            minTime = fragment.schedule.getStartDateTime();
                            maxTime = fragment.schedule.getEndDateTime();
                        }
                    }
                }
                if (fragment.treatment != null) {
                    if (fragment.treatment.getStartTime() != null) {
                        selectedTime = fragment.treatment.getStartTime();
                        if (fragment.treatment.getDuration() != null) {
                            // Pulls the latest start back by the treatment's duration so the
                            // appointment still ends by the upper bound. For example, a schedule
                            // ending at 18:00 with a 60-minute treatment gives 17:00 before
                            // overage.
                            maxTime = maxTime.minusMinutes(
                                    fragment.treatment.getDuration().toStandardMinutes()
                                            .getMinutes());
                        }
                    }
                }
                boolean overageOn = GeneralSettings.getLocationGeneralSettings()
                        .allowOverage();
                int overageDuration =
                        GeneralSettings.getLocationGeneralSettings().getOverageDuration();
                // Overage is added after the duration cut, so the appointment's end may pass the
                // schedule end by up to the overage minutes.
                if (overageOn && fragment.schedule != null
                        && fragment.schedule.getEndDateTime() != null) {
                    int timeDiff = fragment.schedule.getEndDateTime()
                            .withTime(23, 59, 0, 0)
                            .getMinuteOfDay() - fragment.schedule.getEndDateTime()
                            .getMinuteOfDay();
                    if (overageDuration > timeDiff) {
                        maxTime = maxTime.plusMinutes(timeDiff);
                    } else {
                        maxTime = maxTime.plusMinutes(overageDuration);
                    }
                }
                if (minTime.getMinuteOfDay() > selectedTime.getMinuteOfDay()) {
                    minTime = selectedTime;
                }
                if (maxTime.getMinuteOfDay() < selectedTime.getMinuteOfDay()) {
                    maxTime = selectedTime;
                }
                TimePickerDialogFragment dialog = new TimePickerDialogFragment();
                dialog.setStyle(0, R.style.BookerTimeDialog);
                dialog.listener = callback;
                DateTime pickerTime = dialog.initialTime = new DateTime()
                        .withTime(selectedTime.getHourOfDay(), selectedTime.getMinuteOfHour(), 0, 0);
                BookerTimePicker picker = dialog.timePicker;
                if (picker != null) {
                    picker.setTime(pickerTime);
                }
                dialog.minTime = new DateTime(1, 1, 1, minTime.getHourOfDay(), minTime.getMinuteOfHour());
                dialog.maxTime = new DateTime(1, 1, 1, maxTime.getHourOfDay(), maxTime.getMinuteOfHour());
                dialog.title = "Start Time";
                FragmentManager supportFragmentManager = fragment.getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                dialog.show(transaction, "l");
                break;

        }
    }
}
