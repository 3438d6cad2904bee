package com.elterix.android.orders.posDesignFlow.payment.cardOnFile

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

import navigation.NavigationHelper

class NavGraphEntryProvider(
    private val fragment: Fragment,
    private val navGraphId: Int
) : Function0<NavBackStackEntry> {
    override fun invoke(): NavBackStackEntry {
        val host = NavigationHelper.findNavController(fragment)
        // getBackStackEntry throws IllegalArgumentException when navGraphId is not on the back
        // stack.
        return host.getBackStackEntry(navGraphId)
    }
}
