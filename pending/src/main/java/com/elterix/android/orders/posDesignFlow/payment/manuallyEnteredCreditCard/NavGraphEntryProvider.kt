/*
 * Looks up the back stack entry for the given navigation graph id through the fragment's nav
 * controller, fresh on each call.
 */
package com.elterix.android.orders.posDesignFlow.payment.manuallyEnteredCreditCard

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment

internal class NavGraphEntryProvider(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> NavBackStackEntry {
    override fun invoke(): NavBackStackEntry {
        // getBackStackEntry throws when that graph is not on the back stack.
        return NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
    }
}
