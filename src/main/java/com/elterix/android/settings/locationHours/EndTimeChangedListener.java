/*
 * Runs when the end picker moves. The first check compares closingTime with the new end value and
 * the second compares openingTime with the start picker, and save is enabled when either returns
 * false.
 */
package com.elterix.android.settings.locationHours;

import com.elterix.android.views.BookerTimePicker;

import org.joda.time.DateTime;

public class EndTimeChangedListener implements BookerTimePicker.ValueChangedListner {

    public final HoursSelectFragment fragment;

    public EndTimeChangedListener(HoursSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(DateTime dateTime) {
        boolean closeValid = fragment.isTimeRangeValid(fragment, fragment.closingTime, dateTime);
        boolean startValid = fragment.isTimeRangeValid(fragment, fragment.openingTime, fragment.startPicker.getSelectedTime());
        HoursSelectFragment.setHeaderRightEnabled(fragment, !closeValid || !startValid);
    }
}
