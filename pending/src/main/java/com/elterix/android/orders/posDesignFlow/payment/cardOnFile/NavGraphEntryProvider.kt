/*
 * Looks up the back stack entry of the navigation graph navGraphId through the fragment's
 * NavController on each call.
 */
package com.elterix.android.orders.posDesignFlow.payment.cardOnFile

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

import androidx.navigation.fragment.NavHostFragment

class NavGraphEntryProvider(
    private val fragment: Fragment,
    private val navGraphId: Int
) : Function0<NavBackStackEntry> {
    override fun invoke(): NavBackStackEntry {
        // findNavController throws IllegalStateException when the fragment has no NavController.
        val host = NavHostFragment.findNavController(fragment)
        // getBackStackEntry throws IllegalArgumentException when navGraphId is not on the back
        // stack.
        return host.getBackStackEntry(navGraphId)
    }
}
