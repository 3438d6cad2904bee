/*
 * Returns the lazily resolved back stack entry's view model store, so view models obtained through
 * it live as long as that graph entry.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipList

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class CartMembershipsListFragmentViewModelStoreProducer(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore =
        backStackEntryDelegate.value.viewModelStore
}
