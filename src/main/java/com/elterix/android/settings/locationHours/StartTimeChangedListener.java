/*
 * Runs when the start picker moves. The first check compares openingTime with the new start and
 * the second compares closingTime with the end picker, and save is enabled when either returns
 * false.
 */
package com.elterix.android.settings.locationHours;

import com.elterix.android.views.BookerTimePicker;

import org.joda.time.DateTime;

public class StartTimeChangedListener implements BookerTimePicker.ValueChangedListner {

    public final HoursSelectFragment fragment;

    public StartTimeChangedListener(HoursSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(DateTime dateTime) {
        boolean startValid = fragment.isTimeRangeValid(fragment, fragment.openingTime, dateTime);
        boolean closeValid = fragment.isTimeRangeValid(fragment, fragment.closingTime, fragment.endPicker.getSelectedTime());
        HoursSelectFragment.setHeaderRightEnabled(fragment, !startValid || !closeValid);
    }
}
