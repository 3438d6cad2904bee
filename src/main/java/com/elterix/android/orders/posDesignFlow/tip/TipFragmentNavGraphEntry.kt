/*
 * Looks up the back stack entry for a navigation graph id through the fragment's NavController,
 * each time it is invoked.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.navigation.fragment.NavHostFragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

class TipFragmentNavGraphEntry(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> NavBackStackEntry {

    override fun invoke(): NavBackStackEntry {
        // getBackStackEntry throws IllegalArgumentException when that graph is not on the back
        // stack.
        return NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
    }
}
