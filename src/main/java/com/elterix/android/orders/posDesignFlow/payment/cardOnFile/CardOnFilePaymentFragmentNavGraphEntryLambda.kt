package com.elterix.android.orders.posDesignFlow.payment.cardOnFile

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

// Looks up the back stack entry of the navigation graph that scopes the view models.
class CardOnFilePaymentFragmentNavGraphEntryLambda(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> NavBackStackEntry {
    override operator fun invoke(): NavBackStackEntry {
        // NavController throws IllegalArgumentException if navGraphId is not on the back stack.
        return fragment.findNavController().getBackStackEntry(navGraphId)
    }
}
