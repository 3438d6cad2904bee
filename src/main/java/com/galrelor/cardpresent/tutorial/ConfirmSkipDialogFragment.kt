/*
 * Builds an alert asking the user to confirm skipping the tutorial. The skip button runs
 * confirmSkipListener, which the owning fragment sets, while the back button only closes the
 * dialog.
 */
package com.galrelor.cardpresent.tutorial

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.galrelor.cardpresent.R

class ConfirmSkipDialogFragment : DialogFragment() {

    /**
     * This defaults to a no-op and is a plain field that is not saved with the fragment, so the
     * owner must assign it again after recreation.
     */
    internal var confirmSkipListener: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.cp_dialog_tutorial_skip_title))
        builder.setMessage(R.string.cp_dialog_skip_tutorial)

        builder.setPositiveButton(R.string.cp_dialog_tutorial_skip_button) { _, _ ->
            confirmSkipListener.invoke()
        }
        builder.setNegativeButton(R.string.cp_dialog_tutorial_back_button, null)
        return builder.create()
    }

    companion object {
        /** The skip button's click, as DialogClickDispatcher (its default kind) hands it on. */
        fun onSkipConfirmed(fragment: ConfirmSkipDialogFragment, dialog: DialogInterface, which: Int) =
            fragment.confirmSkipListener.invoke()
    }
}
