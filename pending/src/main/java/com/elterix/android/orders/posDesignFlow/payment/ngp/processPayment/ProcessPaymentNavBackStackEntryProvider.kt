/*
 * Returns, every time it is invoked, the back stack entry of graph navGraphId from the navigation
 * controller hosting fragment.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.processPayment

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment
import kotlin.jvm.functions.Function0

class ProcessPaymentNavBackStackEntryProvider(
    private val fragment: Fragment,
    private val navGraphId: Int
) :
    Function0<NavBackStackEntry> {
    /**
     * getBackStackEntry throws when navGraphId is not on the back stack, so invoke only while that
     * graph remains stacked.
     */
    override fun invoke() = NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
}
