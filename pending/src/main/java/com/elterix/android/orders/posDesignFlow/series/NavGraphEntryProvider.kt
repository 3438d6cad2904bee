package com.elterix.android.orders.posDesignFlow.series

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import io.ktor.util.pipeline.h_2

public class NavGraphEntryProvider(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> NavBackStackEntry {

    /**
     * Resolves an entry from the fragment and navGraphId on every call; nothing is cached here.
     */
    override fun invoke(): NavBackStackEntry =
        h_2.t(fragment).g(navGraphId)

}
