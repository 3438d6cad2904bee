/*
 * Looks up the back stack entry of a navigation graph by its id, through the nav controller that
 * owns the given fragment.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment

internal class NavGraphBackStackEntryProvider(
    private val paymentFragment: Fragment,
    private val navGraphId: Int,
) : Function0<NavBackStackEntry> {
    /**
     * getBackStackEntry throws IllegalArgumentException when that graph is not on the back stack,
     * so call this only while it is.
     */
    override fun invoke(): NavBackStackEntry =
        NavHostFragment.findNavController(paymentFragment)
            .getBackStackEntry(navGraphId)
}
