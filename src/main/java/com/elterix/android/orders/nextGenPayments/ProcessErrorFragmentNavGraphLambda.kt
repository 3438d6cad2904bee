/*
 * Finds the back stack entry of a navigation graph through the fragment's NavController, for use
 * as a shared view model owner.
 */
package com.elterix.android.orders.nextGenPayments

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment

class ProcessErrorFragmentNavGraphLambda(
  private val fragment: Fragment,
  private val navGraphId: Int
) : Function0<NavBackStackEntry> {
    override operator fun invoke(): NavBackStackEntry {
        val navController = NavHostFragment.findNavController(fragment)
        // Throws IllegalArgumentException when no graph with navGraphId is on the back stack.
        return navController.getBackStackEntry(navGraphId)
    }
}
