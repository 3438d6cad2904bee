/*
 * Handles clicks on the cancellation screen. Kind 0 goes back through the hosting activity. Any
 * other kind disables the tapped view and asks the fragment's view model to cancel the appointment
 * with the fragment's chosen reason item and fee-waived flag.
 */
package calendar.listener

import android.view.View
import com.elterix.android.calendar.drawer.cancellation.CancellationFragment

class CancellationClickListener(
    val fragment: CancellationFragment,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                fragment.activity!!.onBackPressed()
            }
            else -> {
                // Disabling the view before the request blocks further taps from sending the
                // cancellation again.
                view.isEnabled = false

                val appointmentViewModel = fragment.appointmentViewModel
                appointmentViewModel.cancelAppointment(
                    fragment.appointment.id,
                    fragment.cancellationItem,
                    fragment.feeWaived
                )
            }
        }
    }
}
