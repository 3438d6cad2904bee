/*
 * Two-argument callback whose behaviour is set by kind. Kind 0 takes a column position and an
 * Appointment, adds the appointment's shapes to that column, recomputes layout for the column's
 * resource, and marks the layout dirty. Any other kind takes a selected DateTime and an
 * OnDatePickedListener, builds the date picker arguments, and shows the picker through the
 * fragment.
 */
package com.elterix.android.calendar;

import android.os.Bundle;

import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.GeneralSettings;
import com.elterix.android.bookerobject.LocationTime;
import com.elterix.android.datepicker.OnDatePickedListener;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.joda.time.DateTime;

public final class FragmentCallback implements Function2<Object, Object, Unit> {
    public final int kind;
    public final CalendarFragment fragment;

    public FragmentCallback(CalendarFragment calendarFragment, int i) {
        this.kind = i;
        this.fragment = calendarFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                // Both arguments are cast unchecked, so callers must pass an Integer and an
                // Appointment for kind 0.
                Integer position = (Integer) obj;
                Appointment appointment = (Appointment) obj2;
                DayView dayView = this.fragment.dayView;
                int intValue = position;
                List shapes = dayView.getAppointmentsForColumn(intValue);
                // When the column has no shape list, a fresh empty list is used. Passing its size
                // as the insert index then means 0, while for an existing list the shapes are
                // appended after its current entries.
                if (shapes == null) {
                    shapes = new ArrayList<>();
                }
                dayView.addAppointmentShapes(shapes, appointment, shapes.size(), dayView.getResourceIdAt(intValue));
                // Positions are recomputed by resource ID rather than by column index, after the
                // shapes are added.
                dayView.computePositionsFor(dayView.getResourceIdAt(intValue));
                dayView.markLayoutDirty();
                break;
            }
            default: {
                DateTime selectedDate = (DateTime) obj;
                OnDatePickedListener onPick = (OnDatePickedListener) obj2;
                int count = CalendarFragment.count;
                CalendarFragment calendarFragment = this.fragment;
                Bundle bundle = new Bundle();
                // Week mode is always off for this picker.
                bundle.putBoolean(calendarFragment.getString(R.string.week_mode_key), false);
                bundle.putSerializable(calendarFragment.getString(R.string.selected_date_key), selectedDate);
                // The minimum date is null when past appointments are allowed; otherwise it is the
                // start of today in location time, which blocks earlier days.
                bundle.putSerializable(calendarFragment.getString(R.string.min_date_key), GeneralSettings.getLocationGeneralSettings().allowAppointmentsInPast() ? null : LocationTime.getCurrentLocationTime().withTimeAtStartOfDay());
                calendarFragment.showDatePicker(bundle, onPick);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
