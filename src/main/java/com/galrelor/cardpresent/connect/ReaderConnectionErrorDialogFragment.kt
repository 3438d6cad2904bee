/*
 * Shows an alert that a reader connection failed, with a Retry button that runs onRetryConnection
 * and a negative button that only dismisses. The owner must set onRetryConnection after creating
 * the fragment; while it is null, Retry just closes the dialog. The _nr_trace field and
 * TraceFieldInterface let the New Relic agent attach a trace to this fragment.
 */
package com.galrelor.cardpresent.connect

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.galrelor.cardpresent.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
class ReaderConnectionErrorDialogFragment : DialogFragment(), TraceFieldInterface {
    @JvmField
    var _nr_trace: Trace? = null
    /**
     * A plain field, not saved in a Bundle, so after the fragment is recreated it is null until
     * the owner sets it again.
     */
    var onRetryConnection: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext()).apply {
            setTitle(R.string.cp_reader_connection_error_dialog_title)
            setMessage(R.string.cp_reader_connection_error_dialog_message)
            setPositiveButton(R.string.cp_reader_connection_error_dialog_positive) { dialog, which -> onRetryClick(dialog, which) }
            setNegativeButton(R.string.cp_reader_connection_error_dialog_negative, null)
        }.create()
    }

    @Suppress("Unused")
    private fun onRetryClick(dialog: DialogInterface, which: Int) {
        onRetryConnection?.invoke()
    }

    companion object {
        /** The Retry button's click, as DialogClickDispatcher (kind 4) hands it on. */
        fun onRetryClick(fragment: ReaderConnectionErrorDialogFragment, dialog: DialogInterface, which: Int) =
            fragment.onRetryClick(dialog, which)
    }
}
