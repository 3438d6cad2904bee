/*
 * Looks up the back stack entry of a navigation graph through the fragment's nav controller, anew
 * on each call.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips

import androidx.navigation.fragment.NavHostFragment

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

class NavGraphBackStackEntryProvider(
    private val fragment: Fragment,
    @IdRes private val navGraphId: Int,
) : () -> NavBackStackEntry {
    /**
     * getBackStackEntry throws IllegalArgumentException when navGraphId is not on the current back
     * stack.
     */
    override fun invoke(): NavBackStackEntry = NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
}
