package com.elterix.android.orders.posDesignFlow.cart

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import io.ktor.util.pipeline.h_2

class NavBackStackEntryProvider(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> NavBackStackEntry {
    /**
     * Each call runs the lookup again, because nothing here caches the entry.
     */
    override fun invoke(): NavBackStackEntry =
        h_2.t(fragment).g(navGraphId)
}
