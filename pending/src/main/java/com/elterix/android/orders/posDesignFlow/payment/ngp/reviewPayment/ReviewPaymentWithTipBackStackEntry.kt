/*
 * Yields the back stack entry of the navigation graph with the given id each time it is invoked.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.reviewPayment

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

internal class ReviewPaymentWithTipBackStackEntry(
    private val fragment: Fragment,
    @IdRes private val navGraphId: Int
) : Function0<NavBackStackEntry> {
    override fun invoke(): NavBackStackEntry {
        // Nothing is cached here, and the lookup throws IllegalArgumentException if that graph id
        // has no entry on the back stack.
        return fragment.findNavController().getBackStackEntry(navGraphId)
    }
}
