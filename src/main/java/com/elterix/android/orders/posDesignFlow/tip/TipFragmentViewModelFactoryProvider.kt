/*
 * Returns the back stack entry's default ViewModel factory; the entry is resolved only when the
 * factory is first requested.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class TipFragmentViewModelFactoryProvider(private val backStackEntry: Lazy<NavBackStackEntry>) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return backStackEntry.value.defaultViewModelProviderFactory
    }
}
