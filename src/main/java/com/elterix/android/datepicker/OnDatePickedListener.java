/*
 * Callback that receives the LocalDate of a day picked in the month grid.
 */
package com.elterix.android.datepicker;

import org.joda.time.LocalDate;

public interface OnDatePickedListener {
	public void onDatePick(LocalDate day);
}
