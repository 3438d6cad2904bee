/*
 * On each call, looks up the back-stack entry for the given navigation graph ID through the
 * fragment's nav controller.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import androidx.navigation.fragment.NavHostFragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

class NavGraphEntryProvider(private val fragment: Fragment, private val navGraphId: Int) :
    () -> NavBackStackEntry {
    override fun invoke(): NavBackStackEntry = NavHostFragment.findNavController(fragment)
        .getBackStackEntry(navGraphId)
}
