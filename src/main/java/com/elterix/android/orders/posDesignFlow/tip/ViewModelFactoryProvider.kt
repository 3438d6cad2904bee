/*
 * Supplies the default ViewModelProvider.Factory of a back stack entry, and resolves the lazy
 * entry only when a factory is actually requested.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class ViewModelFactoryProvider(
        private val backStackEntryLazy: Lazy<NavBackStackEntry>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return  backStackEntryLazy.value.defaultViewModelProviderFactory
    }

}
