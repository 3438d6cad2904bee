/*
 * Hands out the default ViewModelProvider.Factory of a back stack entry, resolving the lazy entry
 * only when invoked.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class NavGraphFactoryProvider(private val backStackEntryDelegate: Lazy<NavBackStackEntry>) :
    Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory {
        return backStackEntryDelegate.value.defaultViewModelProviderFactory
    }
}
