package app.dialogs;

import com.elterix.android.views.BookerTimePicker;

import org.joda.time.DateTime;

public final class TimePickerValueListener implements BookerTimePicker.ValueChangedListner {
    public final TimePickerDialogFragment dialog;

    public TimePickerValueListener(final TimePickerDialogFragment aDialog) {
        dialog = aDialog;
    }

    @Override
    public final void onValueChanged(DateTime time) {

        // Only minute of day is compared, so dates are ignored. For example, with a max of 17:30
        // (1050), picking 17:35 (1055) snaps back to 17:30. Clamped values don't update
        // currentTime.
        if (dialog.maxTime != null && time.getMinuteOfDay() > dialog.maxTime.getMinuteOfDay()) {
            // if the time was set above the max time, set it to the max value
            dialog.timePicker.setTime(dialog.maxTime);
        } else if (dialog.minTime != null && time.getMinuteOfDay() < dialog.minTime.getMinuteOfDay()) {
            // if the time was set below the min time, set it to the minimum value
            dialog.timePicker.setTime(dialog.minTime);
        } else {
            // the time is within valid values, store the current time
            dialog.currentTime = time;
        }

    }
}
