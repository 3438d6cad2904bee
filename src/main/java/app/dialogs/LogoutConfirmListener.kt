/*
 * Handles the logout choice: it records an analytics event, then resets session state, and
 * dismisses the fragment it was built with. The event is "Are you still there prompt" with Option
 * set to "Log out". The reset clears the current order and asks the host activity to log out. It
 * also hides every progress dialog, clears booker storage, resets the login error and calls
 * FragmentNavigator's logout and hideKeyboard.
 */
package app.dialogs

import analytics.Analytics
import android.content.DialogInterface
import android.support.v4.media.buildEventAttributesWith
import app.util.FragmentNavigator
import com.elterix.android.activities.ApplicationController
import com.elterix.android.activities.HomeActivity
import com.elterix.android.bookerobject.Order
import com.elterix.android.login.LoginError
import com.elterix.android.orders.ProgressDialogFragment

/**
 * Listener which gets activated after the user chooses to logout
 */
class LogoutConfirmListener (val fragment: AskPasswordDialogFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, button: Int) {
        // Analytics.instance is created on demand so that the non-null assertion on the next line
        // does not throw.
        if (Analytics.instance == null) {
            Analytics.instance = Analytics()
        }
        val params = buildEventAttributesWith(Analytics.instance!!, "Option", "Log out")
        if (Analytics.instance == null) {
            Analytics.instance = Analytics()
        }
        Analytics.recordEvent("Are you still there prompt", params)

        Order.setCurrentOrder(null)
        (fragment.activity as HomeActivity?)?.logout()
        ProgressDialogFragment.hideAll()
        ApplicationController.getInstance().getBookerStorageManager().clear()
        ApplicationController.getInstance().clearLoginError()
        // The stored login error is cleared first and then replaced with a newly constructed
        // LoginError.
        ApplicationController.getInstance().setLoginError(LoginError())
        FragmentNavigator.logout()
        FragmentNavigator.hideKeyboard()
        // Dismissal comes last, after every reset step has run.
        fragment.dismiss()
    }
}
