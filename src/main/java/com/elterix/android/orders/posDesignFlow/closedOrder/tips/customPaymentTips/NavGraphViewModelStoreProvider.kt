/*
 * Supplies the back stack entry's ViewModelStore, so view models live as long as that entry. The
 * Lazy is read only when invoked.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.customPaymentTips

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

internal class NavGraphViewModelStoreProvider(private val backStackEntry: Lazy<NavBackStackEntry>) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return backStackEntry.value.viewModelStore
    }
}
