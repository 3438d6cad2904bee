/*
 * Reacts to the network result of saving a note. Action 0 is a create and any other action is an
 * update; the two branches differ only in their failure message. A LOADED result navigates up out
 * of the editor, and a FAILED result shows a short toast and stays on the page. Separately,
 * LOADING shows a progress dialog keyed by the fragment's TAG, and every other state hides it, so
 * the dialog shown during a save is closed by the final result.
 */
package com.elterix.android.calendar.drawer.customer

import androidx.navigation.fragment.NavHostFragment

import android.widget.Toast
import androidx.lifecycle.Observer
import com.elterix.android.api.NetworkState
import com.elterix.android.orders.ProgressDialogFragment
import network.NetworkResult

class CustomerNoteEditSaveObserver(val fragment: CustomerNoteEditFragment, val action: Int ) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when(action) {
            //create
            0 -> {
                // The observed value must be a NetworkResult; any other type makes this cast throw
                // ClassCastException.
                val result = t as NetworkResult<*>
                // Leave the editor once the note is saved
                if ( result.state == NetworkState.LOADED) {
                    NavHostFragment.findNavController(fragment).navigateUp()
                } else if (result.state == NetworkState.FAILED) {
                    Toast.makeText(fragment?.activity ,"Sorry, there was a problem creating the customer note", Toast.LENGTH_SHORT).show();
                }
                // This check is independent of the one above, so a LOADED result still hides the
                // dialog after navigateUp has been called.
                if (result.state == NetworkState.LOADING) {
                    ProgressDialogFragment.showDialog(fragment.requireActivity().supportFragmentManager, fragment.TAG)
                } else {
                    ProgressDialogFragment.hide(fragment.TAG)
                }
            }
            //update
            else -> {
                val result = t as NetworkResult<*>
                // Leave the editor once the note is saved
                if ( result.state == NetworkState.LOADED) {
                    NavHostFragment.findNavController(fragment).navigateUp()
                } else if (result.state == NetworkState.FAILED) {
                    Toast.makeText(fragment?.activity ,"Sorry, there was a problem updating the customer note", Toast.LENGTH_SHORT).show();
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
