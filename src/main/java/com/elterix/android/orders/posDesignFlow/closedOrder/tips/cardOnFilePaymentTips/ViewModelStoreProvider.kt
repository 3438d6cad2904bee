/*
 * Returns the back stack entry's ViewModelStore, so view models kept in it live as long as that
 * entry.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.cardOnFilePaymentTips

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class ViewModelStoreProvider(private val backStackEntryDelegate: Lazy<NavBackStackEntry>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = backStackEntryDelegate.value.viewModelStore
}
