/*
 * Shows a time picker that starts at initialTime or now, keeps the picked value in currentTime,
 * and reports hour and minute to listener when OK is tapped. TimePickerValueListener clamps each
 * change against minTime and maxTime by minute of day and writes currentTime, and the inner
 * ClickListener reads it. The caller sets the public fields before the dialog is shown. The dialog
 * closes itself on any button tap and whenever the fragment pauses.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.elterix.android.views.BookerTimePicker;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.TraceMachine;

import org.joda.time.DateTime;

/**
 * A time picker dialog.
 */
@Instrumented
public class TimePickerDialogFragment extends DialogFragment {

    public BookerTimePicker timePicker;
    /**
     * Optional. When it is null, OK still closes the dialog but reports nothing.
     */
    public TimeSetListener listener;
    /**
     * Starting time. Null means now, and onCreateView writes the chosen start back into this
     * field.
     */
    public DateTime initialTime;
    public DateTime currentTime;
    /**
     * The bounds compare minute of day only and ignore the date. For example, maxTime 18:30 is
     * minute 1110, so picking 19:00 (minute 1140) snaps the picker back to 18:30 without changing
     * currentTime.
     */
    public DateTime minTime;
    public DateTime maxTime;
    public String title;



    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog super_dialog = super.onCreateDialog(savedInstanceState);
        // The title is read once here, so changing the field after the dialog is created does not
        // update this dialog.
        super_dialog.setTitle(title);

        return super_dialog;
    }

    @Override
    public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TraceMachine.enterMethod(null, "TimePickerDialogFragment#onCreateView", null);

        View dialog_layout = inflater.inflate(R.layout.time_picker_layout, container, false);
        timePicker = (BookerTimePicker)dialog_layout.findViewById(R.id.time_picker);
        DateTime initialDateTime = this.initialTime == null? new DateTime() : initialTime;
        this.initialTime = initialDateTime;
        // Seeding currentTime means that pressing OK before any change reports the starting time
        // rather than hitting a null field.
        this.currentTime = initialDateTime;
        this.timePicker.setTime(initialDateTime);
        this.timePicker.setInterval(5);
        this.timePicker.setValueChangedListner(new TimePickerValueListener(this));

        ClickListener click_listener = new ClickListener(this);

        dialog_layout.findViewById(R.id.cancel_button).setOnClickListener(click_listener);
        dialog_layout.findViewById(R.id.ok_button).setOnClickListener(click_listener);

        TraceMachine.exitMethod();
        return dialog_layout;
    }

    @Override
    public final void onResume() {
        //check to see if we are running on a large screen
        if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE)
        {

            // Only large and extra-large screens get a fixed width, in pixels: 550 for large and
            // 350 for extra-large. Other sizes keep the default window width.
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = 550;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(params);



        }
        else if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE)
        {

            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = 350;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(params);

        }
        super.onResume();
    }

    @Override
    public final void onStart() {

        super.onStart();

    }

    @Override
    public final void onStop() {

        super.onStop();

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Closing on pause means the dialog does not survive backgrounding or rotation. The
        // state-loss variant avoids an exception if state has already been saved.
        dismissAllowingStateLoss();
    }

    private static class ClickListener extends Object implements View.OnClickListener {
        private final TimePickerDialogFragment dialog;

        private ClickListener(final TimePickerDialogFragment aDialog) {
            super();
            this.dialog = aDialog;
        }

        @Override
        public void onClick(final View aView) {
            // Only OK reports a time. Cancel and any other id fall through to dismiss.
            switch(aView.getId()) {
                case R.id.ok_button:
                    // return the chosen time
                    if (this.dialog.listener != null) {
                        this.dialog.listener.onTimeSet(this.dialog.currentTime.getHourOfDay(), this.dialog.currentTime.getMinuteOfHour());
                    }
                    break;
            }
            this.dialog.dismiss();
        }
    }
}
