package com.elterix.android.orders.posDesignFlow.closedOrder

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import navigation.NavigationHelper

class NavGraphBackStackEntry(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> NavBackStackEntry {

    override fun invoke(): NavBackStackEntry {
      // Throws IllegalArgumentException when navGraphId has no entry on the current back stack.
      return NavigationHelper.findNavController(fragment).getBackStackEntry(navGraphId)
    }
}
