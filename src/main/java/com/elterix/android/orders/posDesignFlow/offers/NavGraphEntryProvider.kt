package com.elterix.android.orders.posDesignFlow.offers

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

/**
 * Provides the [NavBackStackEntry] of the nav graph [navGraphId], looked up through the
 * [fragment]'s NavController.
 */
class NavGraphEntryProvider(private val fragment: Fragment, @IdRes private val navGraphId: Int) :
	() -> NavBackStackEntry {
	override fun invoke(): NavBackStackEntry {
		val navController = fragment.findNavController()
		// getBackStackEntry throws IllegalArgumentException when this graph is not on the back
		// stack, so call it only inside that graph.
		return navController.getBackStackEntry(navGraphId)
	}
}
