/*
 * On each call, looks up the back stack entry for the given navigation graph through the
 * fragment's NavController; the lookup throws if that graph is not on the back stack.
 */
package com.elterix.android.orders.posDesignFlow.memberships.saveCreditCard

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

internal class NavGraphBackStackEntryProvider(
    private val fragment: Fragment,
    private val navGraphId: Int
) : Function0<NavBackStackEntry> {
    override fun invoke(): NavBackStackEntry =
        fragment.findNavController().getBackStackEntry(navGraphId)
}
