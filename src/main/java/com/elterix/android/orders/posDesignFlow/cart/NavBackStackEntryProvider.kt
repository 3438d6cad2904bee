/*
 * Each call finds the fragment's NavController and returns its back stack entry for navGraphId.
 * The lookup throws if that destination is not on the back stack.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.navigation.fragment.NavHostFragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

class NavBackStackEntryProvider(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> NavBackStackEntry {
    override fun invoke(): NavBackStackEntry =
        NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
}
