/*
 * Resolves the lazy back stack entry on first use and hands back its default view model factory,
 * so view models get that entry's defaults.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipList

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class CartMembershipsListFragmentFactoryProducer(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        backStackEntryDelegate.value.defaultViewModelProviderFactory
}
