/*
 * When invoked, looks up the back stack entry for the given navigation graph id through the
 * fragment's navigation controller; the lookup throws if that graph is not on the back stack.
 */
package com.elterix.android.orders.posDesignFlow.series

import androidx.navigation.fragment.NavHostFragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

public class NavGraphEntryProvider(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> NavBackStackEntry {

    override fun invoke(): NavBackStackEntry =
        NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)

}
