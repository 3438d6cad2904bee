/*
 * Deletes a customer note when a row of the note list is tapped. The note at the tapped position
 * goes to deleteNote, together with the fragment's customer id.
 */
package com.elterix.android.calendar.drawer.customer

import android.view.View
import android.widget.AdapterView
import com.elterix.android.calendar.AppointmentViewModel
import com.elterix.android.views.BookerNoteListView

class CustomerNoteListItemClickListener(val fragment: CustomerNoteListFragment, val appointmentViewModel: AppointmentViewModel, val listView:BookerNoteListView ) :
    AdapterView.OnItemClickListener {
    override fun onItemClick(adapter: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // When the fragment has no customer, run is skipped and nothing is deleted.
        fragment?.customer?.run {
            val customerId = this.id
            val customerNote = listView.getItem(position)
            appointmentViewModel?.deleteNote(customerId, customerNote)
        }
    }

}
