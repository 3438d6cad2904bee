/*
 * Tells the user that Bluetooth permission is needed and offers one button that opens this app's
 * page in the system settings, where permissions can be changed. No negative button is set, so the
 * dialog is otherwise left through the default cancel behaviour of DialogFragment. The _nr_trace
 * field and TraceFieldInterface let the New Relic agent attach a trace to this fragment.
 */
package com.galrelor.cardpresent.connect

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.galrelor.cardpresent.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
class RequestBluetoothDialogFragment : DialogFragment(), TraceFieldInterface {
    @JvmField
    var _nr_trace: Trace? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext()).apply {
            setMessage(R.string.cp_dialog_bluetooth_permission)
            setPositiveButton(R.string.cp_dialog_bluetooth_permission_settings) { dialog, which -> onOpenSettingsClick(dialog, which) }
        }.create()
    }

    @Suppress("Unused")
    private fun onOpenSettingsClick(dialog: DialogInterface, which: Int) {
        // A "package" Uri built from this app's package name selects which app's details screen
        // the settings action opens.
        val url: Uri = Uri.fromParts("package", context?.packageName, null)
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, url))
    }

    companion object {
        /** The settings button's click, as DialogClickDispatcher (kind 5) hands it on. */
        fun onOpenSettingsClick(fragment: RequestBluetoothDialogFragment, dialog: DialogInterface, which: Int) =
            fragment.onOpenSettingsClick(dialog, which)
    }
}
