/*
 * Handles the on/off switch of one day row in the employee schedule list. Turning a day off opens
 * an EmployeeNamesFragment of reasons, and once one is picked the day is marked DAY_OFF with that
 * reason. Turning a day on is refused with an alert, and the switch is reset, when the location
 * has no start time on that day. Otherwise the day gets type ID 1 and hours taken from itself, the
 * previous day, the next day or a 9:00–18:00 default. Both paths set hasChanges and refresh the
 * adapter.
 */
package com.elterix.android.settings.locationHours;

import android.content.DialogInterface;
import android.widget.CompoundButton;

import com.elterix.android.bookerobject.EmployeeDaySchedule;
import com.elterix.android.bookerobject.LocationDaySchedule;
import com.elterix.android.settings.employees.EmployeeNamesFragment;
import com.elterix.bookerandroid.R;

import org.joda.time.DateTime;

import app.util.AppUtils;

public class ScheduleDayCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final LocationHoursAdapter adapter;
    public final EmployeeDaySchedule employeeDay;
    public final int dayPosition;
    public final ScheduleDayViewHolder holder;

    public ScheduleDayCheckedListener(LocationHoursAdapter adapter, ScheduleDayViewHolder scheduleDayViewHolder, int position, EmployeeDaySchedule employeeDay) {
        this.adapter = adapter;
        this.holder = scheduleDayViewHolder;
        this.dayPosition = position;
        this.employeeDay = employeeDay;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Row views are recycled, so if the holder has since been bound to another day, this
        // listener's event is ignored.
        if (holder.position != this.dayPosition)
            return;
        if (!isChecked) {
            // The dialog is kept on the list fragment so that onReasonConfirmed can read its
            // names. The day is only marked off once a reason is picked.
            adapter.fragment.reasonsDialog =  new EmployeeNamesFragment();
            adapter.fragment.reasonsDialog.listener = this::onReasonConfirmed;
            adapter.fragment.reasonsDialog.show(adapter.fragment.getFragmentManager(), "Reasons_tag");
        } else {
            // The location and employee schedule lists are indexed by the same day position. A
            // null location start blocks turning the day on.
            DateTime startTime = ((LocationDaySchedule) adapter.fragment.schedules.get(this.dayPosition)).getStartTime();
            LocationHoursListFragment fragment = adapter.fragment;
            if (startTime == null) {
                AppUtils.showCustomAlert(fragment.getContext(),
                        fragment.getString(R.string.location_closed_schedule_error),
                        fragment.getString(R.string.cant_update_schedule), fragment.getString(R.string.ok),
                        null, false,
                        new DismissDialogClickListener(3), null);
                // The listener is removed while the switch is reset, so setChecked(false) does not
                // call back into this method and open the reasons dialog. It is put back
                // afterwards.
                holder.dayToggle.setOnCheckedChangeListener(null);
                holder.dayToggle.setChecked(false);
                holder.dayToggle.setOnCheckedChangeListener(this);

            } else {
                EmployeeDaySchedule employeeWorkingDay = (EmployeeDaySchedule) fragment.employeeSchedules.get(dayPosition);
                employeeWorkingDay.setDayScheduleTypeID(1);
                String timeString;
                if (employeeDay.getStartTime() == null) {
                    timeString = adapter.timeFormat.print(DateTime.parse("1900-01-01T09:00:00.000-05:00")) + " - " + adapter.timeFormat.print(DateTime.parse("1900-01-01T18:00:00.000-05:00"));
                    boolean someLoginFound = false;
                    // copy the hours of the previous day if it has any
                    if (dayPosition != 0 && dayPosition < adapter.getCount() - 1) {
                        if (((EmployeeDaySchedule) fragment.employeeSchedules.get(dayPosition - 1)).getStartTime() != null) {
                            timeString = adapter.timeFormat.print(((EmployeeDaySchedule) fragment.employeeSchedules.get(dayPosition - 1)).getStartTime()) + " - " + adapter.timeFormat.print(((EmployeeDaySchedule) fragment.employeeSchedules.get(dayPosition - 1)).getEndTime());
                            ((EmployeeDaySchedule) fragment.employeeSchedules.get(dayPosition)).setStartTime(((EmployeeDaySchedule) fragment.employeeSchedules.get(dayPosition - 1)).getStartTime());
                            ((EmployeeDaySchedule) fragment.employeeSchedules.get(dayPosition)).setEndTime(((EmployeeDaySchedule) fragment.employeeSchedules.get(dayPosition - 1)).getEndTime());
                            someLoginFound = true;
                        }
                    }
                    // otherwise copy the hours of the next day
                    if (dayPosition < adapter.getCount() - 2 && !someLoginFound) {
                        if (((EmployeeDaySchedule) fragment.employeeSchedules.get(dayPosition + 1)).getStartTime() != null) {
                            timeString = adapter.timeFormat.print(((EmployeeDaySchedule) fragment.employeeSchedules.get(dayPosition + 1)).getStartTime()) + " - " + adapter.timeFormat.print(((EmployeeDaySchedule) fragment.employeeSchedules.get(dayPosition + 1)).getEndTime());
                            ((EmployeeDaySchedule) fragment.employeeSchedules.get(dayPosition)).setStartTime(((EmployeeDaySchedule) fragment.employeeSchedules.get(dayPosition + 1)).getStartTime());
                            ((EmployeeDaySchedule) fragment.employeeSchedules.get(dayPosition)).setEndTime(((EmployeeDaySchedule) fragment.employeeSchedules.get(dayPosition + 1)).getEndTime());
                            someLoginFound = true;
                        }
                    }
                    // fall back to the default 9:00 - 18:00
                    if (!someLoginFound) {
                        timeString = adapter.timeFormat.print(DateTime.parse("1900-01-01T09:00:00.000-05:00")) + " - " + adapter.timeFormat.print(DateTime.parse("1900-01-01T18:00:00.000-05:00"));
                        ((EmployeeDaySchedule) fragment.employeeSchedules.get(dayPosition)).setStartTime(DateTime.parse("1900-01-01T09:00:00.000-05:00"));
                        ((EmployeeDaySchedule) fragment.employeeSchedules.get(dayPosition)).setEndTime(DateTime.parse("1900-01-01T18:00:00.000-05:00"));
                    }
                } else {
                    // A day that already has hours keeps them, and only the label is rebuilt.
                    timeString = adapter.timeFormat.print(employeeDay.getStartTime()) + " - " + adapter.timeFormat.print(employeeDay.getEndTime());
                }
                holder.hoursView.setText(timeString);
                fragment.employeeSchedules.set(dayPosition, employeeWorkingDay);
                // hasChanges lets SaveHoursClickListener send the employee schedule instead of
                // just going back.
                fragment.hasChanges = true;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A reason picked in the reasons dialog: the day becomes a day off named after the reason.
     */
    private void onReasonConfirmed(DialogInterface dialog, int which) {
        EmployeeDaySchedule day = (EmployeeDaySchedule) adapter.fragment.employeeSchedules.get(dayPosition);
        day.setDayScheduleTypeID(EmployeeDaySchedule.DAY_OFF);
        // which indexes the names of the dialog stored on the fragment, and that entry is stored
        // as the day's schedule type.
        day.setDayScheduleType(adapter.fragment.reasonsDialog.names[which]);
        adapter.fragment.hasChanges = true;
        adapter.notifyDataSetChanged();
    }
}
