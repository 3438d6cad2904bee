/*
 * Supplies the view model store of a back stack entry, resolving the lazy entry on first use.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class ViewModelStoreProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = backStackEntryDelegate.value.viewModelStore
}
