package com.elterix.android.welcome

import android.view.View
import app.util.FragmentNavigator

/**
 * Handles the buttons of the welcome flow and runs the step
 * that belongs to each of them.
 */
class ActionClickListener(
    val fragment: WelcomeFlowFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // ACTION_WARN_USER_CR_SELECTION has no branch of its own. It falls to else and behaves
        // like ACTION_LAUNCH_BUSINESS.
        when (action) {
            ACTION_LAUNCH_CALENDAR -> {
                // The role is stored before leaving the flow. Only the register selector and the
                // intro step skip this.
                fragment.saveUserRole()
                FragmentNavigator.showCalendar()
            }
            ACTION_LAUNCH_BUSINESS -> {
                fragment.saveUserRole()
                fragment.showAllSetSection(true)
            }
            ACTION_SELECT_CR -> {
                // Launch the dialog asking the user to select a
                // cash register for this mobile device.
                val dialog = SelectCashRegisterDialog()
                // Target fragment and request code 1 let the dialog deliver its result to this
                // fragment.
                dialog.setTargetFragment(fragment, 1)
                dialog.show(fragment.requireFragmentManager(), "CR_SELECTOR")
            }
            ACTION_SHOW_INTRO -> fragment.showPagerSection(true)
            // Also reached from the cash register warning: move on
            // to the final step.
            else -> {
                fragment.saveUserRole()
                fragment.showAllSetSection(true)
            }
        }
    }

    /**
     * The values must stay distinct, and any unlisted value takes the else branch.
     */
    companion object {
        const val ACTION_LAUNCH_BUSINESS = 2
        const val ACTION_LAUNCH_CALENDAR = 3
        const val ACTION_SELECT_CR = 1
        const val ACTION_SHOW_INTRO = 0
        const val ACTION_WARN_USER_CR_SELECTION = 4
    }
}
