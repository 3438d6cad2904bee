package com.elterix.android.orders.posDesignFlow.closedOrder.tips.customPaymentTips

import androidx.navigation.fragment.NavHostFragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry


/* Looks up the back stack entry of the navigation graph with the given id. */
internal class NavGraphEntryProvider(private val fragment: Fragment, private val navGraphId: Int) :
    () -> NavBackStackEntry {
    /**
     * Looks the entry up again on every call; the providers below hold it as Lazy so the lookup
     * happens once.
     */
    override fun invoke(): NavBackStackEntry {
        return NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
    }
}
