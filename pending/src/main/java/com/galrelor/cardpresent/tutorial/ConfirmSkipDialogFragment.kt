package com.galrelor.cardpresent.tutorial

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.n_2
import androidx.fragment.app.DialogFragment

import com.galrelor.cardpresent.R

class ConfirmSkipDialogFragment : DialogFragment() {

    /**
     * A no-op by default, so a dialog restored without a listener does nothing on confirm until
     * the parent assigns one again.
     */
    internal var confirmSkipListener: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = n_2(requireContext())
        builder.j(getString(R.string.cp_dialog_tutorial_skip_title))
        builder.e(R.string.cp_dialog_skip_tutorial)

        // The property is read at click time, so a listener assigned after the dialog is built
        // still runs.
        builder.g(R.string.cp_dialog_tutorial_skip_button) { _, _ ->
            confirmSkipListener.invoke()
        }
        builder.f(R.string.cp_dialog_tutorial_back_button, null)
        return builder.b()
    }
}
