/*
 * Supplies a navigation graph's back-stack entry, found through the nav controller that hosts the
 * fragment.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipList

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment

class NavGraphEntryProvider(
    private val fragment: Fragment,
    private val navGraphId:Int
) : () -> NavBackStackEntry {
    /**
     * The lookup runs again on every call, and getBackStackEntry throws if the graph id is not on
     * the back stack.
     */
    override fun invoke() = NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
}
