/*
 * Date picker that, on back press, asks the activity-scoped CalendarDrawerViewModel to dismiss the
 * picker and returns true.
 */
package calendar.picker

import androidx.lifecycle.ViewModelProvider
import com.elterix.android.calendar.CalendarDrawerViewModel
import com.elterix.android.datepicker.DatePickerFragment
import com.elterix.android.interfaces.OnBackPressListener

class CalendarDatePickerFragment : DatePickerFragment(), OnBackPressListener {
    override fun OnBackPressed(): Boolean {
        ViewModelProvider(requireActivity()).get(CalendarDrawerViewModel::class.java).dismissDatePicker()
        return true
    }
}
