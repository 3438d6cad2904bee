package com.elterix.android.orders.posDesignFlow.cart

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import io.ktor.util.pipeline.h_2

class CartToolBarNavGraphEntry(
    private val fragment: Fragment,
    private val navGraphId: Int
) : Function0<NavBackStackEntry> {
    /**
     * Looks up the entry for navGraphId on every call; no result is cached.
     */
    override operator fun invoke(): NavBackStackEntry {
        val navController = h_2.t(fragment)
        return navController.g(navGraphId)
    }
}
