/*
 * Each time it is invoked, looks up the back stack entry of the given navigation graph through the
 * nav controller that hosts the fragment.
 */
package com.elterix.android.orders.posDesignFlow.series

import androidx.navigation.fragment.NavHostFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

class SeriesFragmentNavGraphBackStackEntry(private val fragment: Fragment,
                                           private val navGraphId:Int): () -> NavBackStackEntry {
    override fun invoke(): NavBackStackEntry {
        // The lookup throws if no entry for navGraphId is on the back stack, so call it only while
        // that graph is active.
        return NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
    }
}
