package com.elterix.android.orders.posDesignFlow.closedOrder.tips

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

/**
 * Supplies the default view model factory of the lazily resolved back stack entry.
 */
class ViewModelFactoryProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : () -> ViewModelProvider.Factory {
    /**
     * The back stack entry resolves on the first call, not when this provider is constructed.
     */
    override fun invoke(): ViewModelProvider.Factory =
        backStackEntryDelegate.value.defaultViewModelProviderFactory
}
