/*
 * Returns the back stack entry for navGraphId from the fragment's NavController, which throws if
 * that graph is not on the back stack.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.navigation.fragment.NavHostFragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

class NavGraphOwnerProvider(private val fragment: Fragment, private val navGraphId: Int): () -> NavBackStackEntry {
    override fun invoke(): NavBackStackEntry {
        return NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
    }
}
