/*
 * Lets the user pick a time of day with three wheels: a 24-entry hour wheel labelled in 12-hour
 * form, a minute wheel in steps of interval, and an AM/PM wheel. Each wheel's listener keeps the
 * others consistent and then reports getSelectedTime to the optional ValueChangedListner. finish
 * builds the labels and ranges and must run again after setInterval; setTime maps a DateTime onto
 * the wheels without notifying. The date part of every reported value comes from the last DateTime
 * given to setTime.
 */
package com.elterix.android.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.elterix.bookerandroid.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.joda.time.DateTime;

public class BookerTimePicker extends RelativeLayout
{
    /**
     * Carries a marker int after the superclass state; the Parcel constructor reads it back in the
     * order writeToParcel wrote it.
     */
    public static class SavedState extends BaseSavedState
    {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        int state;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * private constructor for creating from the parcel.
         */
        private SavedState(Parcel in)
        {
            super(in);
            this.state = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            out.writeInt(state);
        }
    }

    public interface ValueChangedListner
    {
        // called every time a value is changed by the timePicker
        void onValueChanged(DateTime newTime);
    }
    public BookerTimePicker(Context context)
    {
        super(context);
        init();
    }

    public BookerTimePicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public BookerTimePicker(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (inflater != null) {
            root = inflater.inflate(R.layout.booker_time_picker, this, true);
            hour = (NumberPicker) (root.findViewById(R.id.hour));
            minute = (NumberPicker) (root.findViewById(R.id.minute));
            am = (NumberPicker) (root.findViewById(R.id.am));
            hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Hour index i means hour-of-day (i+1)%24, so index 11 is noon (PM), the last
                    // index 23 is midnight (AM), 12 to 22 are PM and 0 to 10 are AM.
                    // NumberPicker.setValue doesn't fire change listeners, so this doesn't
                    // re-enter the AM/PM listener.
                    if (newVal == 11) {
                        am.setValue(1);
                    } else if (newVal == hour.getMaxValue()) {
                        am.setValue(0);
                    } else if (newVal >= 12) {
                        am.setValue(1);
                    } else {
                        am.setValue(0);
                    }
                    valueChanged();
                }
            });
            minute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Wrapping the minute wheel carries into the hour: going from the first entry
                    // to the last (00 back to 55 with interval 5) steps the hour back one, the
                    // reverse steps it forward, and AM/PM is then recomputed from the new hour.
                    if (oldVal == minute.getMinValue() && newVal == minute.getMaxValue()) {
                        hour.setValue(hour.getValue() - 1);
                    } else if (newVal == minute.getMinValue() && oldVal == minute.getMaxValue()) {
                        hour.setValue(hour.getValue() + 1);
                    }
                    if (hour.getValue() == 11) {
                        am.setValue(1);
                    } else if (hour.getValue() == hour.getMaxValue()) {
                        am.setValue(0);
                    } else if (hour.getValue() >= 12) {
                        am.setValue(1);
                    } else {
                        am.setValue(0);
                    }
                    valueChanged();
                }
            });
            am.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Toggling AM/PM moves the hour by 12 hours, using the max index 23 as
                    // modulus. E.g. index 0 (1 AM) becomes 12 (1 PM), index 12 becomes (12+11)%23
                    // = 0, noon at 11 becomes 23 (midnight), and 23 becomes (23+11)%23 = 11.
                    if (hour.getValue() < 11) {
                        hour.setValue((hour.getValue() + 12) % hour.getMaxValue());
                    } else if (hour.getValue() == 11) {
                        hour.setValue(hour.getMaxValue());
                    } else {
                        hour.setValue((hour.getValue() + 11) % hour.getMaxValue());
                    }
                    valueChanged();
                }
            });
            // time is still null on a new view, so this returns at once; finish applies the time
            // after the ranges exist.
            setTime(time);
            finish();
        }
    }

    public void finish() {
        String[] amOrPm = {"AM", "PM"};

        // Config the numberPicker that will handle the am/pm part
        am.setDisplayedValues(amOrPm);
        am.setWrapSelectorWheel(true);
        am.setMinValue(0);
        am.setMaxValue(1);

        // Create the labels for the hours (12hr) and the minutes (00) in steps of the interval
        String[] hr = new String[24];
        for (int i = 0; i < hr.length; ++i) {
            // Index i gets label i+1 for the first twelve and i-11 after, so index 0 is "1", 11 is
            // "12", 12 is "1" and 23 is "12".
            hr[i] = "" + (i < 12 ? (i+1) : (i-11));
        }
        // Minute entries are i*interval for i below 60/interval, e.g. 12 entries 00 to 55 for 5;
        // an interval of zero throws ArithmeticException here.
        int minuteNum = 60 / interval;
        String[] min = new String[minuteNum];
        NumberFormat formatter = new DecimalFormat("00");
        for (int i = 0; i < min.length; ++i) {
            min[i] = formatter.format(i * interval);
        }

        // Config the hour pickerView;
        hour.setDisplayedValues(hr);
        hour.setWrapSelectorWheel(true);
        hour.setMinValue(0);
        hour.setMaxValue(hr.length - 1);

        // Config the minute pickerView;
        minute.setDisplayedValues(null);
        minute.setWrapSelectorWheel(true);
        minute.setMinValue(0);
        minute.setMaxValue(min.length - 1);
        minute.setDisplayedValues(min);

        setTime(time);
    }

    public DateTime getSelectedTime() {
        // Inverts the label mapping: index 23 gives (23+1)%24 = 0 and index 11 gives 12. Minutes
        // are index times interval, seconds and millis zero.
        return time.withTime((hour.getValue() + 1) % 24,
                minute.getValue() * interval, 0, 0);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());

        restore = ss.state;
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        // Only a marker 1 is saved; the wheel values themselves aren't written.
        ss.state = 1;

        return ss;
    }

    // sets the how often the timePicker can be changed
    // default is 5 (minutes)
    public void setInterval(int inter)
    {
        // Takes effect only when finish rebuilds the minute wheel.
        interval = inter;
    }

    // Let the user set the desired saved time for this view
    // DOES NOT notify that the value has changed
    public void setTime(DateTime t)
    {
        if (t == null)
        {
            return;
        }
        time = t;
        // Maps hour-of-day onto a wheel index, the inverse of getSelectedTime: 0 becomes 23, 12
        // becomes 11, 13 becomes 12. Indices 11 to 22 are PM, and 23 is forced back to AM below.
        int hr = ((time.getHourOfDay() + 23) % 24);
        hour.setValue(hr);
        if (hr >= 11)
        {
            am.setValue(1);
        } else
        {
            am.setValue(0);
        }
        if (hr == 23)
        {
            am.setValue(0);
        }
        if (minute != null)
        {
            // Minutes round down to the step below, e.g. 7 minutes with interval 5 selects index
            // 1, shown as "05".
            minute.setValue(time.getMinuteOfHour() / interval);
        }
    }

    public void setValueChangedListner(ValueChangedListner listner)
    {
        valueChangedListner = listner;
    }
    private void valueChanged()
    {
        if (valueChangedListner != null)
        {
            valueChangedListner.onValueChanged(getSelectedTime());
        }
    }


    private NumberPicker hour;

    private NumberPicker minute;

    private NumberPicker am;

    private View root;

    private DateTime time;

    private ValueChangedListner valueChangedListner;

    private int interval = 5;

    int restore = 0;
}
