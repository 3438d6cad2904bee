/*
 * Handles checked changes for two unrelated screens, chosen by the mode given at construction.
 * Mode 0 serves the staff details screen: it copies the requested and locked switch states into
 * the fragment's treatment, marks the shared view model as changed, and shows or clears the staff
 * menu. Any other mode serves a location-hours row: checking it opens the day and fills in its
 * hours, and unchecking it closes the day or asks for a closed reason. The three Object fields are
 * cast to different types in each mode, so the caller must pass objects that match the mode.
 */
package com.elterix.android.calendar.drawer.staff;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentManager;

import com.elterix.android.bookerobject.LocationDaySchedule;
import com.elterix.android.settings.locationHours.ClosedDateReasonDialog;
import com.elterix.android.settings.locationHours.LocationHoursAdapter;
import com.elterix.android.settings.locationHours.LocationRowHolder;
import com.elterix.android.views.BookerSwitchBarView;
import com.elterix.bookerandroid.R;

import org.joda.time.DateTime;

public final class StaffCheckedListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * 0 picks the staff-details branch; every other value picks the location-hours branch.
     */
    public final int mode;
    /**
     * Mode 0 casts these to the fragment, the requested switch and the lock switch; other modes
     * cast them to the hours adapter, the row holder and that row's day schedule.
     */
    public final Object owner;
    public final Object holder;
    public final Object lockSwitch;

    public StaffCheckedListener(int mode, Object owner, Object holder, Object lockSwitch) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
        this.lockSwitch = lockSwitch;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
        switch (mode) {
            case 0:
                StaffDetailsFragment fragment = (StaffDetailsFragment) owner;
                BookerSwitchBarView requestSwitch = (BookerSwitchBarView) holder;

                // The treatment can be null when the details screen opened with no treatment, so
                // the switches are left unrecorded.
                if (fragment.appointmentTreatment == null) {
                    return; // Can't accomplish anything without treatment
                }

                // Both switches are read on every change, because one listener instance is
                // attached to both of them.
                fragment.appointmentTreatment.setEmployeeWasRequested(requestSwitch.getRightSwitch().isChecked());
                fragment.appointmentTreatment.setLockedToTechnician(((BookerSwitchBarView) lockSwitch).getRightSwitch().isChecked());

                // Flags the appointment as edited so that the shared view model knows there are
                // unsaved changes.
                fragment.getAppointmentViewModel().dataChangesMade = true;

                // Staff can only be changed or removed while the appointment is not completed and
                // not locked to the technician; otherwise the menu stays empty.
                if (!fragment.appointmentCompleted && !((BookerSwitchBarView) lockSwitch).getRightSwitch().isChecked()) {

                    fragment.toolbar.getMenu().clear();
                    fragment.toolbar.inflateMenu(R.menu.staff_menu);
                }
                else{
                    fragment.toolbar.getMenu().clear();
                }
                break;

            default:
                if (selected) {
                    LocationHoursAdapter adapter = (LocationHoursAdapter) owner;
                    // Re-arms the closed-reason prompt so that the next uncheck of a dated day
                    // shows the dialog.
                    adapter.fragment.promptClosedReason = true;
                    adapter.fragment.schedules.get(((LocationRowHolder) holder).position).setIsClosed(!selected);
                    adapter.fragment.schedules.get(((LocationRowHolder) holder).position).setClosedReason(null);

                    String hoursText = null;
                    // A day with no start time borrows hours from the row above, then from the row
                    // below, then falls back to 9:00–18:00. Example: with 8 rows, row 3 copies row
                    // 2 if row 2 has a start time; row 0 skips the first test and copies row 1.
                    if (((LocationDaySchedule) lockSwitch).getStartTime() == null) {
                        if (((LocationRowHolder) holder).position != 0 && ((LocationRowHolder) holder).position < adapter.getCount() - 1 && adapter.fragment.schedules.get(((LocationRowHolder) holder).position - 1).getStartTime() != null) {
                            hoursText = adapter.timeFormat.print(adapter.fragment.schedules.get(((LocationRowHolder) holder).position - 1).getStartTime()) + " - " + adapter.timeFormat.print(adapter.fragment.schedules.get(((LocationRowHolder) holder).position - 1).getEndTime());
                            adapter.fragment.schedules.get(((LocationRowHolder) holder).position).setStartTime(adapter.fragment.schedules.get(((LocationRowHolder) holder).position - 1).getStartTime());
                            adapter.fragment.schedules.get(((LocationRowHolder) holder).position).setEndTime(adapter.fragment.schedules.get(((LocationRowHolder) holder).position - 1).getEndTime());

                        } else if (((LocationRowHolder) holder).position < adapter.getCount() - 2 && adapter.fragment.schedules.get(((LocationRowHolder) holder).position + 1).getStartTime() != null) {
                            hoursText = adapter.timeFormat.print(adapter.fragment.schedules.get(((LocationRowHolder) holder).position + 1).getStartTime()) + " - " + adapter.timeFormat.print(adapter.fragment.schedules.get(((LocationRowHolder) holder).position + 1).getEndTime());
                            adapter.fragment.schedules.get(((LocationRowHolder) holder).position).setStartTime(adapter.fragment.schedules.get(((LocationRowHolder) holder).position + 1).getStartTime());
                            adapter.fragment.schedules.get(((LocationRowHolder) holder).position).setEndTime(adapter.fragment.schedules.get(((LocationRowHolder) holder).position + 1).getEndTime());
                        } else {
                            // The fallback times use a fixed offset, so the hours shown depend on
                            // how timeFormat prints that offset.
                            hoursText = adapter.timeFormat.print(DateTime.parse("1900-01-01T09:00:00.000-05:00")) + " - " + adapter.timeFormat.print(DateTime.parse("1900-01-01T18:00:00.000-05:00"));
                            adapter.fragment.schedules.get(((LocationRowHolder) holder).position).setStartTime(DateTime.parse("1900-01-01T09:00:00.000-05:00"));
                            adapter.fragment.schedules.get(((LocationRowHolder) holder).position).setEndTime(DateTime.parse("1900-01-01T18:00:00.000-05:00"));
                        }
                    } else
                        hoursText = adapter.timeFormat.print(((LocationDaySchedule) lockSwitch).getStartTime()) + " - " + adapter.timeFormat.print(((LocationDaySchedule) lockSwitch).getEndTime());


                    ((LocationRowHolder) holder).timeView.setText(hoursText);
                }
                else {
                    LocationHoursAdapter adapter = (LocationHoursAdapter) owner;
                    String hoursText = "Closed";
                    // Only dated schedules ask for a reason; undated ones are marked closed right
                    // away.
                    if (adapter.fragment.schedules.get(((LocationRowHolder) holder).position).getScheduleDate() != null){
                        // The flag makes alternate unchecks take turns: one that finds it true
                        // shows the dialog and clears it, and one that finds it false shows
                        // nothing and sets it again.
                        if(adapter.fragment.promptClosedReason) {
                            adapter.fragment.promptClosedReason = false;
                            // Ask for the reason the dated schedule is closed
                            int index = ((LocationRowHolder) holder).position;
                            FragmentManager fragmentManager = adapter.fragment.getFragmentManager();
                            ClosedDateReasonDialog dialog = new ClosedDateReasonDialog();
                            Bundle bundle = new Bundle();
                            // The dialog gets the row index so that its result can be matched to a
                            // schedule in the target fragment.
                            bundle.putInt("index", index);
                            dialog.setArguments(bundle);
                            dialog.setTargetFragment(adapter.fragment, 0);
                            // The dialog can't be dismissed by cancelling, so a reason must be
                            // given.
                            dialog.setCancelable(false);
                            dialog.show(fragmentManager, "fragment_edit_name");
                        }else adapter.fragment.promptClosedReason = true;
                    }else {
                        ((LocationRowHolder) holder).timeView.setText(hoursText);
                        adapter.fragment.schedules.get(((LocationRowHolder) holder).position).setIsClosed(true);
                    }
                }
                break;
        }
    }
}
