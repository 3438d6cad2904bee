/*
 * Shows a confirmation dialog asking whether to disconnect the card reader. The positive button
 * runs a listener the caller sets, and the negative button only dismisses the dialog.
 */
package com.galrelor.cardpresent.settings

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.galrelor.cardpresent.R
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class ReaderDisconnectDialogFragment : DialogFragment() {

    /**
     * The host must set this before the user taps; while it is null, the disconnect button just
     * closes the dialog.
     */
    var disconnectListener: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
            .setMessage(R.string.cp_dialog_disconnect_reader)
            .setPositiveButton(R.string.cp_dialog_card_reader_disconnect_button) {
                    _, _ -> disconnectListener?.invoke()
            }
            .setNegativeButton(R.string.cp_dialog_card_reader_not_now_button, null)
        return builder.create()
    }
}
