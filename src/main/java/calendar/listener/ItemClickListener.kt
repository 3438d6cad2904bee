/*
 * Handles list item clicks for two screens, chosen by kind. Kind 0 stores the chosen cancellation
 * reason and kind 1 the chosen charge-fee timing, on both the view model and the
 * CancellationFragment; then the clicked row is tinted and the adapter refreshed. Any other kind
 * opens the edit screen for the clicked customer note. The second constructor argument is typed
 * Any and cast per kind: an AppointmentViewModel for kinds 0 and 1, and a BookerNoteListView
 * otherwise. A mismatched pairing fails with ClassCastException only when a row is clicked.
 */
package calendar.listener

import androidx.navigation.fragment.NavHostFragment

import android.view.View
import android.widget.AdapterView
import com.elterix.android.bookerobject.CancellationPolicy
import com.elterix.android.calendar.AppointmentViewModel
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.calendar.drawer.cancellation.CancellationFragment
import com.elterix.android.calendar.drawer.cancellation.ChargeFeeWhen
import com.elterix.android.calendar.drawer.customer.ActionCustomerNoteListFragmentToCustomerNoteEditFragment
import com.elterix.android.calendar.drawer.customer.CustomerNoteListFragment
import com.elterix.android.views.BookerNoteListView
import com.elterix.bookerandroid.R

class ItemClickListener(
    val fragment: CalendarBaseFragment,
    val appointmentViewModel: Any,
    val kind: Int
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, rowId: Long) {
        when (kind) {
            ROW_CANCELLATION_REASON -> {
                fragment as CancellationFragment
                appointmentViewModel as AppointmentViewModel
                // The raw position is kept as the selected index, including 0 for the clearing
                // row.
                fragment.selectedReasonIndex = position

                // Row 0 holds no reason item; it clears the view model's and the fragment's cancellation item.
                if (position == 0) {
                    appointmentViewModel.cancellationItem = null
                    fragment.cancellationItem = null
                } else {
                    val items = fragment.reasonAdapter.items
                    // Reason rows sit one past their adapter items, so position 3 reads items[2].
                    // A null item list yields a null item, which clears the selection the same way
                    // row 0 does.
                    val item = if (items != null && position > 0) items[position - 1] as CancellationPolicy.Item else null

                    appointmentViewModel.cancellationItem = item
                    fragment.cancellationItem = item
                }

                view.setBackgroundColor(fragment.resources.getColor(R.color.booker_blue_transparent))

                fragment.reasonAdapter.notifyDataSetChanged()
            }
            EXTRA_RULE_APPLY_WHEN -> {
                fragment as CancellationFragment
                appointmentViewModel as AppointmentViewModel
                fragment.selectedChargeIndex = position

                // Charge rows map to adapter items with no offset, and the !! throws if the
                // adapter holds no item list.
                val item = fragment.chargeAdapter.items!![position] as ChargeFeeWhen

                appointmentViewModel.chargeFeeWhen = item
                fragment.chargeFeeWhen = item

                view.setBackgroundColor(fragment.resources.getColor(R.color.booker_blue_transparent))

                fragment.chargeAdapter.notifyDataSetChanged()
            }
            else -> {
                fragment as CustomerNoteListFragment

                val ref = appointmentViewModel as BookerNoteListView
                val navController = NavHostFragment.findNavController(fragment)
                // The edit screen receives the note type this list was opened with, together with
                // the note at the clicked position.
                val type = fragment.navArgs.type
                val note = ref.getItem(position)
                val action = ActionCustomerNoteListFragmentToCustomerNoteEditFragment(
                    type,
                    note
                )

                navController.navigate(action)
            }
        }
    }

    companion object {
        private const val ROW_CANCELLATION_REASON = 0
        private const val EXTRA_RULE_APPLY_WHEN = 1
    }
}
