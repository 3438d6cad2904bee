/*
 * Looks up the back stack entry for the given navigation graph id via the fragment's
 * NavController, which throws if that graph is not on the back stack.
 */
package com.elterix.android.orders.posDesignFlow.payment.inlineTip

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment

class NavGraphEntryProvider(private val fragment: Fragment, private val navGraphId: Int) : () -> NavBackStackEntry {

    override fun invoke(): NavBackStackEntry {
        val navController = NavHostFragment.findNavController(fragment)
        return navController.getBackStackEntry(navGraphId)
    }

}
