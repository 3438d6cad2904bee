/*
 * Supplies the default view model factory of a lazily resolved navigation back stack entry,
 * resolving it on first call.
 */
package com.elterix.android.orders.posDesignFlow.specials

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class NavGraphFactoryProvider(private val backStackEntry: Lazy<NavBackStackEntry>) :
    () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return backStackEntry.value.defaultViewModelProviderFactory
    }

}
