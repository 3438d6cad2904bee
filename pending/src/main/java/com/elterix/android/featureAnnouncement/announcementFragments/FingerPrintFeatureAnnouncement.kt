/*
 * Shows a full-screen, non-cancelable announcement dialog with a close button and a setup button,
 * and records in shared preferences how often and when it was shown. onCreateDialog builds an
 * empty full-screen Dialog, and onCreateView inflates the announcement layout, wires both buttons
 * and updates the counters. When an activity result with request code 32 and RESULT_OK arrives, it
 * opens a FingerprintLoginDialogFragment in registering mode with the stored loginCredentials.
 * Every result dismisses this dialog, and onDismiss then notifies dismissListener and tracks an
 * analytics event.
 */
package com.elterix.android.featureAnnouncement.announcementFragments

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout

import androidx.appcompat.widget.b1_2
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction

import util.FragmentTransactionHelper

import analytics.Analytics
import com.elterix.android.bookerobject.LoginCredentials
import com.elterix.android.fingerprint.FingerprintLoginDialogFragment
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine

import d6.FeatureAnnouncementClickListener
import d6.FragmentCompanion

import org.joda.time.DateTime

/**
 * Callers should set loginCredentials before a result arrives, since onActivityResult hands the
 * field on as it is, null included.
 */
@Instrumented
class FingerPrintFeatureAnnouncement : DialogFragment(), TraceFieldInterface {

    /**
     * Whether the setup option was picked; reported when the dialog is dismissed.
     */
    @JvmField
    var setupOffered = false
    /**
     * The dismiss listener to notify the host.
     */
    @JvmField
    var dismissListener: DialogInterface.OnDismissListener? = null

    /**
     * Root of the inflated announcement layout, assigned in onCreateView and null before that
     * runs.
     */
    @JvmField
    var contentView: View? = null

    /**
     * The current login credentials.
     */
    @JvmField
    var loginCredentials: LoginCredentials? = null

    companion object {
        @JvmField
        val companion = FragmentCompanion()
    }

    // No per-instance trace is kept; onCreateView enters TraceMachine without one.
    override fun _nr_setTrace(trace: Trace?) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 32 with RESULT_OK opens the fingerprint dialog; any other code or a
        // cancelled result goes straight to dismiss().
        if (requestCode == 32 && resultCode == Activity.RESULT_OK) {
            val fragmentManager = activity!!.supportFragmentManager
            val dialogFragment = FingerprintLoginDialogFragment()

            // The fingerprint dialog is shown non-cancelable and flagged as registering.
            dialogFragment.isCancelable = false
            dialogFragment.isRegistering = true

            val fragmentTransaction = FragmentTransactionHelper.beginTransaction(fragmentManager, fragmentManager)

            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)

            dialogFragment.credentials = loginCredentials
            // Credentials go to the dialog and also to its inner fingerPrintFragment, and the ?.
            // call skips the second assignment when that fragment is null.
            dialogFragment.fingerPrintFragment?.credentials = loginCredentials
            dialogFragment.callback = b1_2(this)
            dialogFragment.show(fragmentTransaction, "FingerprintLoginDialogFragment")
        }

        // Runs after the branch, so this announcement closes whether or not the fingerprint dialog
        // was opened.
        dismiss()
    }

    // creating the fullscreen dialog
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The root is an empty RelativeLayout; DialogFragment puts the view returned by
        // onCreateView into the dialog.
        val root = RelativeLayout(activity!!)
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val dialog = Dialog(activity!!, R.style.fullscreen_dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(root)
        // Sets the window itself to fill the screen in both directions after the content is
        // attached.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        TraceMachine.enterMethod(null, "FingerPrintFeatureAnnouncement#onCreateView", null)
        // Set on the dialog, so the back key and taps outside do not close it.
        dialog!!.setCancelable(false)

        val root = inflater.inflate(R.layout.fingerprint_announcement, container,
                false)

        val closeButton = root.findViewById<View>(R.id.close_dialog)

        // One listener class serves both buttons, told apart by the second argument: 0 for close,
        // 1 for setup.
        closeButton.setOnClickListener(FeatureAnnouncementClickListener(this, 0))

        val setupButton = root.findViewById<View>(R.id.setup_fingerprint)
        setupButton.setOnClickListener(FeatureAnnouncementClickListener(this, 1))

        contentView = root

        val sharedPrefs = context!!.getSharedPreferences(getString(R.string.feature_prefs), Context.MODE_PRIVATE)
        // A missing count reads as 0, so the first display stores 1; a stored 2 becomes 3.
        val shownCount = sharedPrefs.getInt(getString(R.string.fingerprint_shown_count), 0)
        val editor = sharedPrefs.edit()
        editor.putInt(getString(R.string.fingerprint_shown_count), shownCount + 1).apply()
        // The last-shown time is stored as epoch milliseconds.
        editor.putLong(getString(R.string.feature_announcement_last_shown), DateTime.now().millis).commit()
        TraceMachine.exitMethod()
        return root
    }

    override fun onDismiss(di: DialogInterface) {
        dismissListener?.onDismiss(di)
        // The biometry type is sent as its own property and is also placed inside the setup label
        // when setupOffered is true.
        val prefix = Analytics.biometryType(context!!)
        val properties = HashMap<String, String?>()
        properties["Biometry Type"] = prefix
        properties["Option"] = if (setupOffered) """Set up $prefix button""" else "Close Button"
        // The shared Analytics instance is created here if nothing has set it yet.
        if (Analytics.eventBus == null) {
            Analytics.eventBus = Analytics()
        }
        Analytics.eventBus!!.trackEvent(properties, "Login - Biometric Login Prompt")

        // The superclass call runs last, after the listener and the tracking.
        super.onDismiss(di)
    }
}
