/*
 * Tells the user that location access is needed and opens whichever settings screen fits the
 * missing piece. The button checks the fine location permission when tapped, not when the dialog
 * is built, so it reflects any change made while the dialog was open. The _nr_trace field and
 * TraceFieldInterface let the New Relic agent attach a trace to this fragment.
 */
package com.galrelor.cardpresent.connect

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.galrelor.cardpresent.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
class RequestLocationDialogFragment : DialogFragment(), TraceFieldInterface {
    @JvmField
    var _nr_trace: Trace? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext()).apply {
            setMessage(R.string.cp_dialog_location_permission)
            setPositiveButton(R.string.cp_dialog_location_permission_settings) { dialog, which -> onOpenSettingsClick(dialog, which) }
        }.create()
    }

    @Suppress("Unused")
    private fun onOpenSettingsClick(dialog: DialogInterface, which: Int) {
        val settingsIntent: Intent
        // If fine location permission is not held, the user goes to this app's details screen to
        // grant it; if it is held, the button opens the system location settings, where location
        // itself can be switched on.
        settingsIntent = if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The "package" Uri with this app's name picks which app's details screen opens.
            val url: Uri = Uri.fromParts("package", context?.packageName, null)
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, url)
        } else {
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        }

        startActivity(settingsIntent)
    }

    companion object {
        /** The settings button's click, as DialogClickDispatcher (kind 6) hands it on. */
        fun onOpenSettingsClick(fragment: RequestLocationDialogFragment, dialog: DialogInterface, which: Int) =
            fragment.onOpenSettingsClick(dialog, which)
    }
}
