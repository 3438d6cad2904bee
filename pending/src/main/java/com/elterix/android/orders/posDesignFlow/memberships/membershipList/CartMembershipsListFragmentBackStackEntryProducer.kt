package com.elterix.android.orders.posDesignFlow.memberships.membershipList

import androidx.fragment.app.Fragment
import androidx.navigation.n_2
import io.ktor.util.pipeline.h_2

/**
 * Each invoke repeats the lookup for navGraphId. Nothing is cached here, so a caller that needs
 * one instance must keep the result itself.
 */
class CartMembershipsListFragmentBackStackEntryProducer(
    private val fragment: Fragment,
    private val navGraphId: Int,
) : () -> n_2 {
    override fun invoke(): n_2 =
        h_2.t(fragment).g(navGraphId)
}
