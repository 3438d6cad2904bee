/*
 * Produces, on demand, the back stack entry of the navigation graph whose id it was given, via the
 * fragment's NavController.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.reviewPayment

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

internal class NGPCustomTipBackStackEntry(
    private val fragment: Fragment,
    @IdRes private val navGraphId: Int
) : Function0<NavBackStackEntry> {
    override fun invoke(): NavBackStackEntry {
        // The entry is looked up again on every call, and getBackStackEntry throws
        // IllegalArgumentException when that graph is not on the back stack.
        return fragment.findNavController().getBackStackEntry(navGraphId)
    }
}
