/*
 * Finds the back-stack entry of a navigation graph id via the fragment's nav controller.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

class CustomerCreditSelectionNavGraphEntryProvider(
    private val fragment: Fragment,
    private val navGraphId: Int,
) : () -> NavBackStackEntry {
    override fun invoke(): NavBackStackEntry {
        val navController = fragment.findNavController()
        // Throws when no entry for navGraphId is on the back stack.
        return navController.getBackStackEntry(navGraphId)
    }
}
