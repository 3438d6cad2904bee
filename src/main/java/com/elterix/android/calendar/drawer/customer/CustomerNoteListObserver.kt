/*
 * Reacts to network results for the customer note list. Action 0 is a load and any other action is
 * a delete; both branches work the same way apart from the failure message. A LOADED result passes
 * its data to the fragment's updateNoteList, so the response to a delete also becomes the
 * displayed list. FAILED shows a short toast. LOADING shows the progress dialog keyed by the
 * fragment's TAG, and any other state hides it.
 */
package com.elterix.android.calendar.drawer.customer

import android.widget.Toast
import androidx.lifecycle.Observer
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.CustomerNotesResult
import com.elterix.android.orders.ProgressDialogFragment
import network.NetworkResult

class CustomerNoteListObserver(val fragment: CustomerNoteListFragment, val action: Int ) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when(action) {
            //load
            0 -> {
                // The observed value must be a NetworkResult; anything else makes this cast throw
                // ClassCastException.
                val result = t as NetworkResult<*>
                // Show the returned notes
                if ( result.state == NetworkState.LOADED) {
                    // The cast is to a nullable type, so a LOADED result with no data passes null
                    // to updateNoteList instead of throwing.
                    fragment.updateNoteList(result.data as CustomerNotesResult?)
                } else if (result.state == NetworkState.FAILED) {
                    Toast.makeText(fragment?.activity ,"Sorry, there was a problem getting the customer notes", Toast.LENGTH_SHORT).show();
                }

                if (result.state == NetworkState.LOADING) {
                    ProgressDialogFragment.showDialog(fragment.requireActivity().supportFragmentManager, fragment.TAG)
                } else {
                    ProgressDialogFragment.hide(fragment.TAG)
                }
            }
            // delete
            else -> {
                val result = t as NetworkResult<*>
                // Show the returned notes
                if ( result.state == NetworkState.LOADED) {
                    fragment.updateNoteList(result.data as CustomerNotesResult?)
                } else if (result.state == NetworkState.FAILED) {
                    Toast.makeText(fragment?.activity ,"Sorry, there was a problem deleting the note", Toast.LENGTH_SHORT).show()
                }

                if (result.state == NetworkState.LOADING) {
                    ProgressDialogFragment.showDialog(fragment.requireActivity().supportFragmentManager, fragment.TAG)
                } else {
                    ProgressDialogFragment.hide(fragment.TAG)
                }
            }
        }
    }

}
