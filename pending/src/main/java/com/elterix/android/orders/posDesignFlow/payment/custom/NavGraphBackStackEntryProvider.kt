/*
 * Finds the back stack entry for the navigation graph with the given id, through the fragment's
 * NavController, so that state scoped to that graph can be shared.
 */
package com.elterix.android.orders.posDesignFlow.payment.custom

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment

class NavGraphBackStackEntryProvider(
    private val fragment: Fragment,
    private val navGraphId: Int
) {
    /**
     * The entry is looked up again on every call, and getBackStackEntry throws
     * IllegalArgumentException when navGraphId is not on the back stack.
     */
    operator fun invoke(): NavBackStackEntry {
        return NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
    }
}
