/*
 * Finds the back stack entry for the given navigation graph id through the fragment's
 * NavController.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment

class NavGraphBackStackEntry(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> NavBackStackEntry {

    override fun invoke(): NavBackStackEntry {
      // getBackStackEntry throws IllegalArgumentException when that graph is not on the back
      // stack.
      return NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
    }
}
