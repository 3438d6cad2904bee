/*
 * Finds the back stack entry for a navigation graph id through the fragment's NavController.
 */
package com.elterix.android.orders.posDesignFlow.specials

import androidx.navigation.fragment.NavHostFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

internal class SpecialsFragmentSpecialNavGraphEntry(
    private val fragment: Fragment,
    private val navGraphId: Int,
) : () -> NavBackStackEntry {
    /**
     * Navigation throws IllegalArgumentException when no entry with this id is on the back stack.
     */
    override fun invoke(): NavBackStackEntry =
        NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
}
