package com.elterix.android.orders.posDesignFlow.memberships.membershipList

import androidx.lifecycle.ViewModelStore
import androidx.navigation.n_2

/**
 * The Lazy is forced only when invoked, not when this producer is constructed.
 */
class CartMembershipsListFragmentViewModelStoreProducer(
    private val backStackEntryDelegate: Lazy<n_2>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore =
        backStackEntryDelegate.value.viewModelStore
}
