/*
 * Defers the lookup until invoked: each call finds the nav controller from the fragment at that
 * moment and passes it the graph id.
 */
package com.elterix.android.orders.posDesignFlow.payment.paymentSelection

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment

/**
 * Returns the [NavBackStackEntry] for a given [navGraphId]
 */
class NavGraphBackStackEntryProvider(
    private val fragment: Fragment,
    private val navGraphId: Int
) : Function0<NavBackStackEntry> {
    override fun invoke() = NavHostFragment.findNavController(fragment).g(navGraphId)
}
