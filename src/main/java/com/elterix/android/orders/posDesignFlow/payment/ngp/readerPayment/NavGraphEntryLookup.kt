/*
 * Looks up the back-stack entry for navGraphId through the fragment's NavController;
 * getBackStackEntry throws IllegalArgumentException when that destination is not on the back
 * stack.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.readerPayment

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

internal class NavGraphEntryLookup(private val fragment: Fragment, private val navGraphId: Int) :
    () -> NavBackStackEntry {

    override fun invoke(): NavBackStackEntry {
        val navigationController = fragment.findNavController()
        return navigationController.getBackStackEntry(navGraphId)
    }
}
