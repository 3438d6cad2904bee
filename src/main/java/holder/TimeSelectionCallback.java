package holder;

import androidx.navigation.fragment.NavHostFragment;

import app.dialogs.TimeSetListener;

import com.elterix.android.calendar.AppointmentViewModel;
import com.elterix.android.calendar.drawer.date.DateDetailsFragment;
import com.elterix.bookerandroid.R;

import org.joda.time.DateTime;

/**
 * The start time picked on the date page: the treatment moves to it on the same day and keeps its
 * length; the calendar redraws it and the drawer goes back to the details page.
 */
public final class TimeSelectionCallback implements TimeSetListener {
    public final DateDetailsFragment fragment;
    public final AppointmentViewModel state;

    public TimeSelectionCallback(DateDetailsFragment fragment, AppointmentViewModel state) {
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public void onTimeSet(int hour_of_day, int minute) {
        DateTime start = fragment.treatment.getStartDateTime();
        DateTime end = fragment.treatment.getEndDateTime();
        DateTime newStart = start.withTime(hour_of_day, minute, 0, 0);
        fragment.treatment.setStartDateTime(newStart);
        fragment.treatment.setEndDateTime(newStart.plus(end.getMillis() - start.getMillis()));
        state.hasChanges = true;
        fragment.appointmentShape.setEdited();
        fragment.getDrawerViewModel().refresh();
        state.timeSlotResult = null;
        NavHostFragment.findNavController(fragment)
                .popBackStack(R.id.appointmentDetailsFragment, false, false);
    }
}
