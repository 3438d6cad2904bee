/*
 * Returns the ViewModelStore owned by a lazily resolved back stack entry, scoping view models to
 * that entry.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class NavGraphViewModelStoreProvider(private val backStackEntryDelegate: Lazy<NavBackStackEntry>) :
    Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        return backStackEntryDelegate.value.viewModelStore
    }
}
