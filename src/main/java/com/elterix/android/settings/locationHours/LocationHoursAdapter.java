/*
 * Backs a list of day schedules for a LocationHoursListFragment in one of two modes fixed at
 * construction: mode 0 shows the fragment's employeeSchedules, and any other value shows its
 * location schedules. Both modes read the fragment's lists at each call, so counts and rows follow
 * whatever the fragment holds. Both use one row layout with a name, a time range and an on/off
 * switch, and rows are recycled through a holder kept in the view tag. Each row shows a weekday
 * abbreviation in weekly mode or a formatted date otherwise. Days before the fragment's today are
 * greyed out, and the switch and name get listeners built with this adapter.
 */
package com.elterix.android.settings.locationHours;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.elterix.android.bookerobject.EmployeeDaySchedule;
import com.elterix.android.bookerobject.LocationDaySchedule;
import com.elterix.android.calendar.drawer.appointment.AppointmentClickListener;
import com.elterix.android.calendar.drawer.staff.StaffCheckedListener;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class LocationHoursAdapter extends BaseAdapter {
	/**
	 * 0 selects employee rows; every other value, not only 1, selects location rows.
	 */
	public final int mode;
	public final LocationHoursListFragment fragment;
	/**
	 * Taken from the fragment's activity, and left null when the fragment has no activity at
	 * construction.
	 */
	public LayoutInflater inflater;

	/**
	 * A 12-hour clock with minutes and AM/PM, so 13:05 prints as 1:05 PM.
	 */
	public final DateTimeFormatter timeFormat = DateTimeFormat.forPattern("h:mm a");

	public LocationHoursAdapter(LocationHoursListFragment fragment, int mode) {
		this.mode = mode;
		switch (mode) {
			case 0:// employee rows
				this.fragment = fragment;
				if (fragment.getActivity() != null) {
					this.inflater = fragment.getActivity().getLayoutInflater();
				}
				break;
			case 1:// location rows
			default:
				this.fragment = fragment;
				if (fragment.getActivity() != null) {
					this.inflater = fragment.getActivity().getLayoutInflater();
				}
				break;
		}
	}

	@Override
	public final int getCount() {
		switch (mode) {
			default: {
				// A null list counts as empty, so no rows show before schedules load.
				return fragment.schedules == null ? 0 : fragment.schedules.size(); //location day hours

			}
			case 0: {                //employee day schedules
				return fragment.employeeSchedules == null ? 0 : fragment.employeeSchedules.size();
			}

		}
	}

	@Override
	public final Object getItem(int position) {
		switch (mode) {
			default: {
				// Past the end of the list, or with no list, null is returned instead of an
				// exception.
				if (fragment.schedules != null && position < fragment.schedules.size()) {
					return fragment.schedules.get(position);
				}
				return null;
			}
			case 0: {
				if (fragment.employeeSchedules != null && position < fragment.employeeSchedules.size()) {
					return fragment.employeeSchedules.get(position);
				}
				return null;
			}
		}
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public final View getView(final int position, View view, ViewGroup parent) {

		switch (mode) {
			default: {
				View retval;
				final LocationRowHolder mHolder;
				// A view without a tag is not one of this adapter's rows, so a new one is
				// inflated.
				if (view == null || view.getTag() == null) {
					retval = inflater.inflate(R.layout.location_hours_list_item, parent, false);
					mHolder = new LocationRowHolder();
					mHolder.nameView = (TextView) retval.findViewById(R.id.date_name);
					mHolder.timeView = (TextView) retval.findViewById(R.id.date_time_range);
					mHolder.openSwitch = (SwitchCompat) retval.findViewById(R.id.date_open);
					retval.setTag(mHolder);
				} else {
					retval = view;
					mHolder = (LocationRowHolder) retval.getTag();
				}

				// Recycled holders move between rows, so the position is rewritten on every bind.
				mHolder.position = position;
				LocationDaySchedule mLocationDaySchedule = (LocationDaySchedule) fragment.schedules.get(position);

				// The old listener is cleared before setChecked so that setting a recycled row's
				// state does not fire the previous row's listener.
				mHolder.openSwitch.setOnCheckedChangeListener(null);
				if (!mLocationDaySchedule.isClosed()) {

					String timeStr;
					// With no start time a default range is shown. Both strings are parsed with
					// their -05:00 offset kept, so it prints 9:00 AM - 6:00 PM.
					if (mLocationDaySchedule.getStartTime() == null) {
						timeStr = timeFormat.print(DateTime.parse("1900-01-01T09:00:00.000-05:00")) + " - " + timeFormat.print(
								DateTime.parse("1900-01-01T18:00:00.000-05:00"));
					} else {
						DateTime startTime = mLocationDaySchedule.getStartTime();
						DateTime endTime = mLocationDaySchedule.getEndTime();
						timeStr = timeFormat.print(startTime) + " - " + timeFormat.print(endTime);
					}
					mHolder.timeView.setText(timeStr);
					mHolder.openSwitch.setChecked(true);
				} else {
					if (mLocationDaySchedule.getClosedReason() != null) {
						mHolder.timeView.setText(mLocationDaySchedule.getClosedReason());
					} else {
						mHolder.timeView.setText("Closed");
					}
					mHolder.openSwitch.setChecked(false);
					// This adapter only ever sets the flag, so it stays true once any closed day
					// has been bound.
					fragment.hasClosedDay = true;

				}
				// Attached even for past dates, where the switch is hidden.
				mHolder.openSwitch.setOnCheckedChangeListener(new StaffCheckedListener(1, this, mHolder, mLocationDaySchedule));
				//date before today
				boolean oldDate = !fragment.isWeekly && mLocationDaySchedule.getStartDateTime() != null && fragment.today.withTimeAtStartOfDay().isAfter(mLocationDaySchedule.getStartDateTime().withTimeAtStartOfDay());
				if (oldDate) {
					mHolder.openSwitch.setVisibility(View.INVISIBLE);
					mHolder.nameView.setTextColor(fragment.disabledTextColor);
				} else {
					mHolder.openSwitch.setVisibility(View.VISIBLE);
					mHolder.nameView.setTextColor(fragment.enabledTextColor);
				}
				if (fragment.isWeekly) {
					// Takes the first three characters, so Wednesday becomes Wed; the weekday must
					// be at least three characters long.
					String DoW = mLocationDaySchedule.getWeekday().substring(0, 3);
					mHolder.nameView.setText(DoW);
				} else {
					mHolder.nameView.setText(fragment.dateFormatter.print(mLocationDaySchedule.getScheduleDate()));
				}
				// Past days get no click action, and a reused name view has its old listener
				// removed.
				if (!oldDate) {
					mHolder.nameView.setOnClickListener(new AppointmentClickListener(position, 3, this));
				} else {
					mHolder.nameView.setOnClickListener(null);
				}

				return retval;
			}
			case 0: {
				View v;
				final ScheduleDayViewHolder h;
				if (view == null || view.getTag() == null) {
					// Employee rows reuse the location row layout with their own holder type.
					v = inflater.inflate(R.layout.location_hours_list_item, parent, false);
					h = new ScheduleDayViewHolder();
					h.titleView = (TextView) v.findViewById(R.id.date_name);
					h.hoursView = (TextView) v.findViewById(R.id.date_time_range);
					h.dayToggle = (SwitchCompat) v.findViewById(R.id.date_open);
					v.setTag(h);
				} else {
					v = view;
					h = (ScheduleDayViewHolder) v.getTag();
				}

				h.position = position;
				EmployeeDaySchedule mEmployeeDaySchedule = (EmployeeDaySchedule) fragment.employeeSchedules.get(position);

				h.dayToggle.setOnCheckedChangeListener(null);
				// Type ID 1 is a work day. Any other ID is a day off, labelled by its type name,
				// or DayOff when that name is null or empty.
				if (mEmployeeDaySchedule.getDayScheduleTypeID() == 1) {
					//work day
					String timeStr;
					if (mEmployeeDaySchedule.getStartTime() == null) {
						timeStr = timeFormat.print(DateTime.parse("1900-01-01T09:00:00.000-05:00")) + " - " + timeFormat.print(
								DateTime.parse("1900-01-01T18:00:00.000-05:00"));
					} else {
						DateTime startTime = mEmployeeDaySchedule.getStartTime();
						DateTime endTime = mEmployeeDaySchedule.getEndTime();
						timeStr = timeFormat.print(startTime) + " - " + timeFormat.print(endTime);
					}
					h.hoursView.setText(timeStr);
					h.dayToggle.setChecked(true);
				} else {
					//dayOff
					if (mEmployeeDaySchedule.getDayScheduleType() != null && mEmployeeDaySchedule.getDayScheduleType().length() != 0) {
						h.hoursView.setText(mEmployeeDaySchedule.getDayScheduleType());
					} else {
						h.hoursView.setText("DayOff");
					}
					h.dayToggle.setChecked(false);
				}
				//date before today
				boolean oldDate = !fragment.isWeekly && mEmployeeDaySchedule.getScheduleDate() != null && fragment.today.withTimeAtStartOfDay().isAfter(mEmployeeDaySchedule.getScheduleDate().withTimeAtStartOfDay());
				if (fragment.isWeekly) {
					String DoW = mEmployeeDaySchedule.getWeekday().substring(0, 3);
					h.titleView.setText(DoW);
				} else {
					h.titleView.setText(fragment.dateFormatter.print(mEmployeeDaySchedule.getScheduleDate()));
				}
				//enable disable toggle on edit mode or if old date
				if (!fragment.isEditMode || oldDate) {
					h.dayToggle.setVisibility(View.INVISIBLE);
					h.titleView.setTextColor(fragment.disabledTextColor);
					h.titleView.setOnClickListener(null);
				} else {
					h.dayToggle.setVisibility(View.VISIBLE);
					h.titleView.setTextColor(fragment.enabledTextColor);
					//check listener
					h.dayToggle.setOnCheckedChangeListener(new ScheduleDayCheckedListener(this, h, position, mEmployeeDaySchedule));
					//open dialog listener
					h.titleView.setOnClickListener(new AppointmentClickListener(position, 2, this));
				}
				// Blank on and off labels leave the switch without text.
				h.dayToggle.setTextOn("");
				h.dayToggle.setTextOff("");
				return v;
			}
		}
	}
}
