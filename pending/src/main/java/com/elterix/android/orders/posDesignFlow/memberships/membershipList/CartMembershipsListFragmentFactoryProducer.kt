package com.elterix.android.orders.posDesignFlow.memberships.membershipList

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.n_2

/**
 * The Lazy delegate is forced on first invoke, not at construction.
 */
class CartMembershipsListFragmentFactoryProducer(
    private val backStackEntryDelegate: Lazy<n_2>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        backStackEntryDelegate.value.n
}
