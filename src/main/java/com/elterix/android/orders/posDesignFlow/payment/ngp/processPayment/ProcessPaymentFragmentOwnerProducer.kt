package com.elterix.android.orders.posDesignFlow.payment.ngp.processPayment

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

/**
 * Class to obtain the NavBackStackEntry of the nav graph with the given id.
 */
class ProcessPaymentFragmentOwnerProducer(
    private val fragment: Fragment,
    private val navGraphId: Int
) : Function0<NavBackStackEntry> {
    override fun invoke(): NavBackStackEntry {
        // Throws IllegalArgumentException unless navGraphId is on the back stack, so call this
        // only while that graph is active.
        return fragment.findNavController().getBackStackEntry(navGraphId)
    }
}
