package com.elterix.android.calendar;

import org.joda.time.LocalDate;

/**
 * Receives the picked day as a LocalDate, with no time.
 */
public interface DatePickListener {
    public void onDatePick(LocalDate date);
}
