package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment

// Resolves the back stack entry of the nav graph used for navGraphViewModels.
class NavGraphEntryLookup(private val fragment: Fragment, @IdRes private val navGraphId: Int)
    : () -> NavBackStackEntry {

    /**
     * getBackStackEntry throws when navGraphId is not on the back stack, so resolve only while it
     * is.
     */
    override fun invoke(): NavBackStackEntry =
        NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
}
