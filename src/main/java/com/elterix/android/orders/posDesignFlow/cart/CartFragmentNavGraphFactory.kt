/*
 * Returns the default ViewModelProvider.Factory of the lazily resolved back stack entry for the
 * cart's graph-scoped ViewModels.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class CartFragmentNavGraphFactory(
    private val backStackEntry: Lazy<NavBackStackEntry>
) : Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory {
        // Reading value triggers the entry lookup on first use.
        return backStackEntry.value.defaultViewModelProviderFactory
    }
}
