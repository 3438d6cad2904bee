/*
 * Function object that builds a NavBackStackEntry from the held fragment and navGraphId through
 * h_2.t and g on every call, without caching.
 */
package com.elterix.android.orders.posDesignFlow.payment.cash

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import io.ktor.util.pipeline.h_2

class NavGraphBackStackEntryProvider(private val fragment: Fragment, private val navGraphId: Int) : () -> NavBackStackEntry {
    override fun invoke(): NavBackStackEntry = h_2.t(fragment).g(navGraphId)
}
