/*
 * Each call looks up the back-stack entry for a navigation graph id through the fragment's nearest
 * navigation controller.
 */
package com.elterix.android.orders.posDesignFlow.products

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment

internal class NavGraphEntryProvider(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> NavBackStackEntry {
    override fun invoke(): NavBackStackEntry {
        // This throws if the graph is not on the back stack.
        return NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
    }
}
