/*
 * Finds the back-stack entry of a navigation graph by id, using the NavController that hosts the
 * given fragment.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment

internal class TipFragmentPos2NavGraphOwner(private val fragment: Fragment, private val navGraphId: Int): () -> NavBackStackEntry {
    override operator fun invoke(): NavBackStackEntry {
        // getBackStackEntry throws if that graph is not currently on the back stack.
        return NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
    }
}
