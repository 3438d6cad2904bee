/*
 * Returns the view-model store of a lazily resolved back-stack entry, so view models live as long
 * as that entry.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class NavGraphViewModelStoreProvider(private val backStackEntry: Lazy<NavBackStackEntry>) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return backStackEntry.value.viewModelStore
    }

}
