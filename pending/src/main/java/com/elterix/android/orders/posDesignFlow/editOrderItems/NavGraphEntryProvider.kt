package com.elterix.android.orders.posDesignFlow.editOrderItems

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

import io.ktor.util.pipeline.h_2

class NavGraphEntryProvider(private val fragment:Fragment, private val navGraphId:Int) : () -> NavBackStackEntry{
    /**
     * The entry for navGraphId is looked up on every call, not at construction.
     */
    override fun invoke(): NavBackStackEntry =
        h_2.t(fragment).getBackStackEntry(navGraphId)

}
