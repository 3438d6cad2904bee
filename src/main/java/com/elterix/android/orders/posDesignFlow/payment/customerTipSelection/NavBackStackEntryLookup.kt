/*
 * Finds the back stack entry for the given navigation graph id through the fragment's
 * NavController. The library throws IllegalArgumentException when that entry is not on the back
 * stack.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerTipSelection

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment

class NavBackStackEntryLookup(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> NavBackStackEntry {
    override fun invoke(): NavBackStackEntry {
        return NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
    }
}
