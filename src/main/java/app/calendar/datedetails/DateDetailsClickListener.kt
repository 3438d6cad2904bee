/*
 * Handles a click on the date details screen in one of two ways, chosen by the action code given
 * at construction. Code 0 records a find-next-availability analytics event, clears the stored next
 * availability and asks the fragment's appointment view model to search for the treatment's next
 * free slot. Any other code opens the drawer's date picker at the start of the treatment's day,
 * but only while the date bar is enabled, and passes a DatePickedHandler to receive the chosen
 * date.
 */
package app.calendar.datedetails

import android.view.View
import analytics.Analytics
import com.elterix.android.calendar.AppointmentViewModel
import com.elterix.android.calendar.drawer.date.DateDetailsFragment

// action 0 looks up the next free slot for the treatment, any other value opens the date picker
class DateDetailsClickListener(private val fragment: DateDetailsFragment, private val viewModel: AppointmentViewModel, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Creates the shared Analytics instance on first use, so the non-null assertion
                // below cannot fail.
                if (Analytics.instance == null) {
                    Analytics.instance = Analytics()
                }
                val analytics = Analytics.instance!!
                if (Analytics.instance == null) {
                    Analytics.instance = Analytics()
                }
                val event = analytics.buildEventAttributes()
                Analytics.recordEvent("CALENDAR_FIND_NEXT_AVAILABILITY", event)

                // The previous result is cleared before the new lookup starts.
                viewModel.nextAvailability = null
                fragment.appointmentViewModel.findNextAppointmentTreatmentAvailability(fragment.treatment)
            }
            else -> {
                // While the date bar is disabled, the click does nothing.
                if (fragment.dateBar.isEnabled) {
                    val drawerViewModel = fragment.drawerViewModel
                    // withTimeAtStartOfDay truncates to midnight, so the picker opens on the
                    // treatment's day rather than at its time.
                    val date = fragment.treatment.startDateTime.withTimeAtStartOfDay()
                    val onDatePickedListener = DatePickedHandler(fragment, viewModel)
                    drawerViewModel.datePickerOpen = true
                    // datePickerRequest is optional; when it is null, the safe call skips opening
                    // the picker.
                    drawerViewModel.datePickerRequest?.invoke(date, onDatePickedListener)
                }
            }
        }
    }
}
