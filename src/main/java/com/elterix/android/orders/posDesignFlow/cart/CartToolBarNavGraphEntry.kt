/*
 * Looks up the toolbar navigation graph's back stack entry by id from the fragment's
 * NavController, which the sibling store, factory and extras helpers read lazily.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.navigation.fragment.NavHostFragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

class CartToolBarNavGraphEntry(
    private val fragment: Fragment,
    private val navGraphId: Int
) : Function0<NavBackStackEntry> {
    override operator fun invoke(): NavBackStackEntry {
        val navController = NavHostFragment.findNavController(fragment)
        // Throws IllegalArgumentException if no entry with this id is on the back stack.
        return navController.getBackStackEntry(navGraphId)
    }
}
