/*
 * Supplies the view model store of a lazily resolved back stack entry, so view models live in that
 * entry's scope.
 */
package com.elterix.android.orders.posDesignFlow.gifts

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class GiftCardsViewModelStoreProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = backStackEntryDelegate.value.viewModelStore
}
