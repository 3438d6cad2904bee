/*
 * Returns the default ViewModel factory of the lazily resolved back stack entry, resolving that
 * entry on the first call.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class ViewModelFactoryProvider(
    private val backStackEntry: Lazy<NavBackStackEntry>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        backStackEntry.value.defaultViewModelProviderFactory
}
