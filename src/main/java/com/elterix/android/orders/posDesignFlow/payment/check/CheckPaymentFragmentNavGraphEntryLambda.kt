/*
 * Finds the back stack entry for a navigation graph id through the fragment's NavController.
 */
package com.elterix.android.orders.posDesignFlow.payment.check

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

class CheckPaymentFragmentNavGraphEntryLambda (
    private val fragment: Fragment, private val navGraphId: Int
    ): () -> NavBackStackEntry {
    /**
     * Each call repeats the lookup, and getBackStackEntry throws IllegalArgumentException when the
     * graph id is not on the back stack.
     */
    override fun invoke() = fragment.findNavController().getBackStackEntry(navGraphId)
}
