/*
 * Supplies the default view model factory of a lazily resolved back stack entry, so invoking it
 * forces that entry's lookup if it is still pending.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.cardOnFilePaymentTips

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class NavGraphFactoryProvider(private val backStackEntryDelegate: Lazy<NavBackStackEntry>): () -> ViewModelProvider.Factory{
    override fun invoke(): ViewModelProvider.Factory {
        return backStackEntryDelegate.value.defaultViewModelProviderFactory
    }
}
