package com.elterix.android.orders.posDesignFlow.specials

import navigation.NavigationHelper
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

internal class SpecialsFragmentSpecialNavGraphEntry(
    private val fragment: Fragment,
    private val navGraphId: Int,
) : () -> NavBackStackEntry {
    /**
     * Resolved on every call; getBackStackEntry throws if navGraphId is not on the back stack.
     */
    override fun invoke(): NavBackStackEntry =
        NavigationHelper.findNavController(fragment).getBackStackEntry(navGraphId)
}
