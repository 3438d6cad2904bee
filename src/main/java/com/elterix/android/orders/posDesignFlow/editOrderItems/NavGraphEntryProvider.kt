/*
 * Resolves, on each call, the back-stack entry for the given graph id through the fragment's
 * NavController; getBackStackEntry throws if absent.
 */
package com.elterix.android.orders.posDesignFlow.editOrderItems

import androidx.navigation.fragment.NavHostFragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry


class NavGraphEntryProvider(private val fragment:Fragment, private val navGraphId:Int) : () -> NavBackStackEntry{
    override fun invoke(): NavBackStackEntry =
        NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)

}
