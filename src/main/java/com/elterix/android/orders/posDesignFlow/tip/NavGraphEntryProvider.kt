/*
 * Finds, when invoked, the back stack entry for the given navigation graph id through the
 * fragment's NavController.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

class NavGraphEntryProvider (
        private val fragment: Fragment,
        private val navGraphId: Int
): () -> NavBackStackEntry {

    /**
     * getBackStackEntry throws IllegalArgumentException when that id is not on the back stack.
     */
    override fun invoke(): NavBackStackEntry = fragment.findNavController().getBackStackEntry(navGraphId)
}
