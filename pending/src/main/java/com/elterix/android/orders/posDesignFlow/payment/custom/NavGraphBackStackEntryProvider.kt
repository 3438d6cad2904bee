package com.elterix.android.orders.posDesignFlow.payment.custom

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import navigation.NavigationHelper

class NavGraphBackStackEntryProvider(
    private val fragment: Fragment,
    private val navGraphId: Int
) {
    /**
     * The entry is looked up on every call, and the call throws if navGraphId is not on the back
     * stack.
     */
    operator fun invoke(): NavBackStackEntry {
        return NavigationHelper.findNavController(fragment).getBackStackEntry(navGraphId)
    }
}
