/*
 * Resolves the back stack entry of a navigation graph by its id through the fragment's
 * NavController; it feeds the lazily read entry used by the sibling helpers.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.navigation.fragment.NavHostFragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

class AddToOrderItemsListFragmentNavGraphEntry(
    private val fragment: Fragment,
    private val navGraphId: Int
) : Function0<NavBackStackEntry> {
    override operator fun invoke(): NavBackStackEntry {
        val navController = NavHostFragment.findNavController(fragment)
        // Throws IllegalArgumentException when no entry with this id is on the back stack, so call
        // it only while the graph is in place.
        return navController.getBackStackEntry(navGraphId)
    }
}
