package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment

// Resolves the back stack entry of the nav graph used for navGraphViewModels.
class NavGraphEntryLookupAlt(private val fragment: Fragment, @IdRes private val navGraphId: Int)
    : () -> NavBackStackEntry {

    /**
     * Throws when navGraphId has no back stack entry, so call only while that graph is on the
     * stack.
     */
    override fun invoke(): NavBackStackEntry =
        NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
}
