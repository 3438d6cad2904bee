/*
 * Fetches the back stack entry of graph navGraphId from the fragment's NavController, which throws
 * if that graph isn't on the back stack.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

class NavGraphEntryLambda(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> NavBackStackEntry {
    override fun invoke() = fragment.findNavController().getBackStackEntry(navGraphId)
}
