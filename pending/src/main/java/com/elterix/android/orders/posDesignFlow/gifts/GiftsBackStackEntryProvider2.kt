package com.elterix.android.orders.posDesignFlow.gifts

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import io.ktor.util.pipeline.h_2

/**
 * Each call resolves the entry again; the other providers take it through a Lazy, so it is fetched
 * once.
 */
class GiftsBackStackEntryProvider2(
    private val fragment: Fragment,
    private val navGraphId: Int,
) : () -> NavBackStackEntry {
    // Back stack entry of the navigation graph that scopes the view models
    override fun invoke(): NavBackStackEntry = h_2.t(fragment).g(navGraphId)
}
