package com.elterix.android.orders.posDesignFlow.cart

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import io.ktor.util.pipeline.h_2

/**
 * Returns the back stack entry for navGraphId, resolved afresh on every invoke.
 */
class CartFragmentNavGraphEntry(
    private val fragment: Fragment,
    private val navGraphId: Int
) : Function0<NavBackStackEntry> {
    override operator fun invoke(): NavBackStackEntry {
        val navController = h_2.t(fragment)
        return navController.g(navGraphId)
    }
}
