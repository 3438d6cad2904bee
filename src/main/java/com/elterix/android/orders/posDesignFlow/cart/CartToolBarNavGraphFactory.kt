/*
 * Supplies the lazily resolved back stack entry's default ViewModelProvider.Factory for the
 * toolbar's graph-scoped ViewModels.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class CartToolBarNavGraphFactory(
    private val backStackEntry: Lazy<NavBackStackEntry>
) : Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory {
        // Reading value resolves the entry on first call.
        return backStackEntry.value.defaultViewModelProviderFactory
    }
}
