/*
 * Applies a date picked in a date picker to the DateDetailsFragment's treatment. It moves start
 * and end onto the picked day while keeping their time of day, updates the appointment shape and
 * date bar, marks the appointment edited, clears the cached time slot and pops back to the
 * appointment details screen. A null date changes nothing, and the picker is dismissed in both
 * cases.
 */
package app.calendar.datedetails;

import androidx.navigation.fragment.NavHostFragment;

import com.elterix.android.calendar.AppointmentViewModel;
import com.elterix.android.calendar.drawer.date.DateDetailsFragment;
import com.elterix.android.datepicker.OnDatePickedListener;
import com.elterix.bookerandroid.R;


import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public final class DatePickedHandler implements OnDatePickedListener {
    public final DateDetailsFragment fragment;
    public final AppointmentViewModel state;

    public DatePickedHandler(DateDetailsFragment fragment, AppointmentViewModel state) {
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public final void onDatePick(LocalDate date) {
        int NO_POSITION1 = DateDetailsFragment.NO_POSITION;
        LocalDate currentDate;
        if (date != null) {
            currentDate = date;

            DateTime startTime = fragment.treatment.getStartDateTime();
            DateTime endTime = fragment.treatment.getEndDateTime();
            // Setting year and then day-of-year copies the picked date but keeps the hours and
            // minutes. For example, a 10:30 start on 3 March with 12 June picked becomes 10:30 on
            // 12 June.
            DateTime startDate = startTime.withYear(currentDate.getYear()).withDayOfYear(currentDate.getDayOfYear());
            DateTime endDate = endTime.withYear(currentDate.getYear()).withDayOfYear(currentDate.getDayOfYear());
            fragment.treatment.setStartDateTime(startDate);
            fragment.treatment.setEndDateTime(endDate);
            fragment.appointmentShape.setAppointmentDate(date.toDateTimeAtStartOfDay());
            fragment.dateBar.setRightText(fragment.appointmentShape.getAppointmentDate()
                    .toString("EE MMM d, YYYY"));
            fragment.getAppointmentViewModel().hasChanges = true;
            fragment.appointmentShape.setEdited();
            fragment.getDrawerViewModel().refresh();
            // The cached slot result belongs to the old date, so it is cleared before returning to
            // the details screen.
            state.timeSlotResult = null;
            NavHostFragment.findNavController(fragment)
                    .popBackStack(R.id.appointmentDetailsFragment, false, false);
        } else {

        }
        // Runs whether or not a date was picked, so cancelling the picker still closes it.
        fragment.getDrawerViewModel().dismissDatePicker();
    }
}
