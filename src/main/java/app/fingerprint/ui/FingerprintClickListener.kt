package app.fingerprint.ui

import android.view.View
import com.elterix.android.fingerprint.FingerprintTermsDialogFragment

/**
 * The two buttons of FingerprintAnnouncementDialog: 0 closes it; 1 shows the fingerprint terms,
 * whose answer comes back to the dialog's onActivityResult under request code 32.
 */
class FingerprintClickListener(val dialog: FingerprintAnnouncementDialog, val button: Int) : View.OnClickListener {
  override fun onClick(view: View) {
    if (button == 1) {
      val terms = FingerprintTermsDialogFragment()
      terms.setTargetFragment(dialog, 32)
      terms.show(dialog.parentFragmentManager, "FingerprintTermsDialogFragment")
    } else {
      dialog.dismiss()
    }
  }
}
