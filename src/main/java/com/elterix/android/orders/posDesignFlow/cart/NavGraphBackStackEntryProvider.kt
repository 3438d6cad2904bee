/*
 * Looks up the given navigation graph's back stack entry through the fragment's NavController on
 * each call. getBackStackEntry throws IllegalArgumentException when that graph is not on the back
 * stack.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment

class NavGraphBackStackEntryProvider(
    private val fragment: Fragment,
    @IdRes private val navGraphId: Int,
) : () -> NavBackStackEntry {
    override fun invoke() =
        NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
}
