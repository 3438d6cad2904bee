/*
 * Each call finds the NavController from fragment and returns its back stack entry for navGraphId.
 * The navigation library throws IllegalArgumentException when that entry is absent.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC

import androidx.navigation.fragment.NavHostFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

internal class NgpDetailsNavGraphBackStackEntry(
    private val fragment: Fragment?,
    private val navGraphId: Int
) : () -> NavBackStackEntry {

    override fun invoke(): NavBackStackEntry =
        NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
}
