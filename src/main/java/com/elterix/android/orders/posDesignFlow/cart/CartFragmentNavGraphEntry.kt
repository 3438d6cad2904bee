/*
 * Finds the cart navigation graph's back stack entry by id via the fragment's NavController,
 * serving as the entry source for the sibling store, factory and extras helpers.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.navigation.fragment.NavHostFragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

class CartFragmentNavGraphEntry(
    private val fragment: Fragment,
    private val navGraphId: Int
) : Function0<NavBackStackEntry> {
    override operator fun invoke(): NavBackStackEntry {
        val navController = NavHostFragment.findNavController(fragment)
        // Throws IllegalArgumentException if that graph id is absent from the back stack.
        return navController.getBackStackEntry(navGraphId)
    }
}
