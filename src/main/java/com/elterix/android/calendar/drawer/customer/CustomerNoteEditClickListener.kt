/*
 * Handles cancel and OK on the customer note editor. Action 0 navigates up without saving. Any
 * other action hands the note to the view model: a create call with only the note text when the
 * fragment is not editing, or an update call with the whole note when it is. Leaving the page
 * after a save is left to CustomerNoteEditSaveObserver.
 */
package com.elterix.android.calendar.drawer.customer

import androidx.navigation.fragment.NavHostFragment

import android.view.View
import org.greenrobot.eventbus.EventBus
import app.customer.model.CustomerNotesModel

class CustomerNoteEditClickListener(val fragment: CustomerNoteEditFragment, val action: Int ) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when(action){
            // cancel
            0 -> {
                NavHostFragment.findNavController(fragment).navigateUp()
            }
            // ok
            else -> {
                //create
                if (!fragment.isEditing) {
                    // Both branches need the customer id and the edited note to be non-null;
                    // either one missing throws NullPointerException here.
                    val customerId = fragment.customer?.id!!
                    val editNote = fragment.noteEditView?.note!!
                    // Removing the sticky CustomerNotesModel event before creating means
                    // subscribers that register later no longer receive the one posted earlier.
                    EventBus.getDefault().removeStickyEvent(CustomerNotesModel::class.java)
                    fragment.viewModel!!.createCustomerNote(
                        customerId,
                        fragment.noteType,
                        editNote.text
                    )
                }
                //update
                else {
                    val customerId = fragment.customer?.id!!
                    val editNote = fragment.noteEditView?.note!!
                    fragment.viewModel!!.updateCustomerNote(
                        customerId,
                        fragment.noteType,
                        editNote
                    )
                }

            }
        }
    }

}
