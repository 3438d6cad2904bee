/*
 * Finds, on each call, the back stack entry for navGraphId via the fragment's NavController.
 */
package com.elterix.android.orders.posDesignFlow.products

import androidx.navigation.fragment.NavHostFragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry


class NavGraphBackStackEntryLambda(private val fragment: Fragment, private val navGraphId: Int) : Function0<NavBackStackEntry> {
    /**
     * Throws if that id is not on the back stack.
     */
    override fun invoke(): NavBackStackEntry = NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
}
