/*
 * Returns the back stack entry of the given navigation graph, found through the fragment's
 * NavController.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.reviewPayment

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

internal class ReviewPaymentWithTipPosBackStackEntry(
    private val fragment: Fragment,
    @IdRes private val navGraphId: Int
) : Function0<NavBackStackEntry> {
    override fun invoke(): NavBackStackEntry {
        // The lookup runs fresh on each invoke and throws IllegalArgumentException when no back
        // stack entry matches navGraphId.
        return fragment.findNavController().getBackStackEntry(navGraphId)
    }
}
