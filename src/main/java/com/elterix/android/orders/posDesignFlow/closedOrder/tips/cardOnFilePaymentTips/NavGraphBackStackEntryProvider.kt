/*
 * Looks up the back stack entry for navGraphId through the fragment's NavController on every call.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.cardOnFilePaymentTips

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment

class NavGraphBackStackEntryProvider
    (private val fragment: Fragment,
     private val navGraphId: Int): () -> NavBackStackEntry{
    override fun invoke(): NavBackStackEntry {
        val navController = NavHostFragment.findNavController(fragment)
        // Throws if no destination with navGraphId is currently on the back stack.
        return navController.getBackStackEntry(navGraphId)
    }
}
