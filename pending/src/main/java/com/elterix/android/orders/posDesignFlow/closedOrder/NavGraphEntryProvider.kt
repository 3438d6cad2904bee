package com.elterix.android.orders.posDesignFlow.closedOrder

import androidx.fragment.app.Fragment
import androidx.navigation.n_2
import io.ktor.util.pipeline.h_2

class NavGraphEntryProvider(private val fragment: Fragment, private val navGraphId: Int) :
    () -> n_2 {
    /**
     * Runs again on every call, since nothing is cached here.
     */
    override fun invoke(): n_2 = h_2.t(fragment)
        .g(navGraphId)
}
