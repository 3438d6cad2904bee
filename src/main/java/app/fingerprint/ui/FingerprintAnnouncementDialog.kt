/*
 * Shows a full-screen announcement of fingerprint login. Creating the view wires the close and
 * setup buttons to FingerprintClickListener. It also bumps a shown counter in SharedPreferences
 * and stores the time it was last shown. A result for request 32 with RESULT_OK opens
 * FingerprintLoginDialogFragment in registering mode with this dialog's credentials. The
 * announcement closes after any result. On dismiss it notifies dismissListener and then records
 * which option was taken, based on setupFingerprintChosen.
 */
package app.fingerprint.ui

import analytics.Analytics
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.recordAnalyticsEvent
import android.support.v4.media.beginFragmentTransaction
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import app.bridge.TaggedDelegate
import com.elterix.android.bookerobject.LoginCredentials
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.tracing.TraceMachine
import com.elterix.android.fingerprint.FingerprintLoginDialogFragment
import org.joda.time.DateTime

/**
 * Full-screen dialog announcing the fingerprint login feature.
 */
class FingerprintAnnouncementDialog : DialogFragment() {

  /**
   * Holds the layout inflated in onCreateView and stays null until that method runs.
   */
  @JvmField
  var view: View? = null
  var credentials: LoginCredentials? = null
  var dismissListener: DialogInterface.OnDismissListener? = null
  var setupFingerprintChosen: Boolean = false

  override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    // Any other request code or result code skips the registration dialog, but the dismiss call
    // below still runs in every case.
    if (requestCode == 32 && resultCode == Activity.RESULT_OK) {
      val fm = activity!!.supportFragmentManager
      FingerprintLoginDialogFragment().apply {
        isCancelable = false
        isRegistering = true
        val transaction = beginFragmentTransaction(fm, fm)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // The new dialog takes this announcement's credentials, and a null value is passed along
        // unchanged; inside the inner apply, this is that credentials object.
        credentials = this@FingerprintAnnouncementDialog.credentials.apply {
          fingerPrintFragment?.credentials = this
        }
        callback = TaggedDelegate(this@FingerprintAnnouncementDialog, 12)
        show(transaction, "h")
      }
    }
    dismiss()
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val relativeLayout = RelativeLayout(activity)
    relativeLayout.layoutParams =
        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    // The fullscreen_dialog style and the window layout set to MATCH_PARENT in both directions
    // make the dialog fill the screen.
    val dialog = Dialog(activity, R.style.fullscreen_dialog)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(relativeLayout)
    dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    return dialog
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    TraceMachine.enterMethod(null, "FingerPrintFeatureAnnouncement#onCreateView", null)
    // Back presses and outside touches cannot close the dialog.
    dialog!!.setCancelable(false)
    view = inflater.inflate(R.layout.fingerprint_announcement, container, false)

    view!!.findViewById<View>(R.id.close_dialog).setOnClickListener(FingerprintClickListener(this, CLOSE_ANNOUNCEMENT_BUTTON))
    view!!.findViewById<View>(R.id.setup_fingerprint).setOnClickListener(FingerprintClickListener(this, SETUP_FINGERPRINT_BUTTON))

    val prefs = context!!.getSharedPreferences(getString(R.string.feature_prefs), Context.MODE_PRIVATE)
    // The count defaults to 0 when it is absent, so the first showing stores 1.
    val shownCount = prefs.getInt(getString(R.string.fingerprint_shown_count), 0) + 1

    val editor = prefs.edit()
    // apply queues the count asynchronously; the commit on the next line writes the timestamp
    // synchronously.
    editor.putInt(getString(R.string.fingerprint_shown_count), shownCount).apply()
    editor.putLong(getString(R.string.feature_announcement_last_shown), DateTime.now().millis).commit()

    TraceMachine.exitMethod()
    return view
  }

  override fun onDismiss(dialogInterface: DialogInterface) {
    // The external listener runs before the analytics event is recorded and before the superclass
    // handles the dismiss.
    dismissListener?.onDismiss(dialogInterface)

    if (Analytics.instance == null) {
      Analytics.instance = Analytics()
    }
    val params = Analytics.instance!!.buildEventAttributes().apply {
      // Option is Setup_fingerprint when setupFingerprintChosen is true and close_button
      // otherwise.
      put("Option", if (setupFingerprintChosen) "Setup_fingerprint" else "close_button")
    }
    if (Analytics.instance == null) {
      Analytics.instance = Analytics()
    }
    recordAnalyticsEvent(Analytics.instance, "Fingerprint_login_prompt", params)
    super.onDismiss(dialogInterface)
  }

  companion object {
    /**
     * These indices are passed to FingerprintClickListener to tell the two buttons apart.
     */
    private val CLOSE_ANNOUNCEMENT_BUTTON = 0
    private val SETUP_FINGERPRINT_BUTTON = 1
  }
}
