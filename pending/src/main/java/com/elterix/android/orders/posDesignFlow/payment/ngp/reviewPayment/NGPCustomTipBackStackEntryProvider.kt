package com.elterix.android.orders.posDesignFlow.payment.ngp.reviewPayment

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment

/**
 * Looks up the back stack entry of the navigation graph that scopes the view model.
 */
class NGPCustomTipBackStackEntryProvider(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> NavBackStackEntry {
    /**
     * getBackStackEntry throws IllegalArgumentException unless navGraphId is on the back stack, so
     * call only while that graph is entered.
     */
    override fun invoke(): NavBackStackEntry =
        NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
}
