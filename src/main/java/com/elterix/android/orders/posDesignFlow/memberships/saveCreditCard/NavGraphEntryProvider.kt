/*
 * Supplies, on demand, the navigation back stack entry for a given graph id.
 */
package com.elterix.android.orders.posDesignFlow.memberships.saveCreditCard

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment

class NavGraphEntryProvider(private val fragment: Fragment, private val navGraphId: Int) : () -> NavBackStackEntry {
    /**
     * The controller is looked up on every call, and getBackStackEntry throws if navGraphId is not
     * on the back stack.
     */
    override fun invoke() = NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
}
