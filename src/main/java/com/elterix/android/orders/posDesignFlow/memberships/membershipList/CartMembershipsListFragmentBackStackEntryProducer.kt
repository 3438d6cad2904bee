/*
 * Each call looks up the back stack entry for the given navigation graph id through the fragment's
 * nav controller, and throws if that graph is not on the back stack.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipList

import androidx.navigation.fragment.NavHostFragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

class CartMembershipsListFragmentBackStackEntryProducer(
    private val fragment: Fragment,
    private val navGraphId: Int,
) : () -> NavBackStackEntry {
    override fun invoke(): NavBackStackEntry =
        NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
}
