/*
 * Hands the lazily resolved back stack entry's default ViewModelProvider.Factory to a ViewModel
 * lookup scoped to the navigation graph.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class AddToOrderItemsListFragmentNavGraphFactory(
    private val backStackEntry: Lazy<NavBackStackEntry>
) : Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory {
        // Reading value resolves the entry on the first call.
        return backStackEntry.value.defaultViewModelProviderFactory
    }
}
