/*
 * Returns the default view-model factory of a lazily resolved back-stack entry, so view models are
 * built for that entry's scope.
 */
package com.elterix.android.orders.posDesignFlow.products

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

internal class ViewModelFactoryProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return backStackEntryDelegate.value.defaultViewModelProviderFactory
    }
}
