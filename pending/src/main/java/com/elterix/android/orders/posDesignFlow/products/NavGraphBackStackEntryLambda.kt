package com.elterix.android.orders.posDesignFlow.products

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

import io.ktor.util.pipeline.h_2

class NavGraphBackStackEntryLambda(private val fragment: Fragment, private val navGraphId: Int) : Function0<NavBackStackEntry> {
    /**
     * The lookup by fragment and navGraphId runs only when invoked.
     */
    override fun invoke(): NavBackStackEntry = h_2.t(fragment).g(navGraphId)
}
