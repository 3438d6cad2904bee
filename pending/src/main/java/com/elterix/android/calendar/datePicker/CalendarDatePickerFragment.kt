/*
 * Shows a date picker that, on back press, asks the activity-scoped CalendarDrawerViewModel to
 * dismiss it and returns true.
 */
package com.elterix.android.calendar.datePicker

import androidx.lifecycle.ViewModelProvider

import com.elterix.android.calendar.CalendarDrawerViewModel
import com.elterix.android.datepicker.DatePickerFragment
import com.elterix.android.interfaces.OnBackPressListener

class CalendarDatePickerFragment :
    DatePickerFragment(), OnBackPressListener {
    override fun OnBackPressed(): Boolean {
        // Scoping to the activity reaches the same view model instance that other fragments of
        // that activity get.
        ViewModelProvider(requireActivity()).get(
            CalendarDrawerViewModel::class.java
        ).dismissDatePicker()
        return true
    }
}
