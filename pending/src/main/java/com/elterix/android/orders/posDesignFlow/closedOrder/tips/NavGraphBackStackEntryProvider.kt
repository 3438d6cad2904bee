package com.elterix.android.orders.posDesignFlow.closedOrder.tips

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import io.ktor.util.pipeline.h_2

class NavGraphBackStackEntryProvider(
    private val fragment: Fragment,
    @IdRes private val navGraphId: Int,
) : () -> NavBackStackEntry {
    /**
     * Looks up the entry for navGraphId on every call; nothing is cached here.
     */
    override fun invoke(): NavBackStackEntry = h_2.t(fragment).getBackStackEntry(navGraphId)
}
