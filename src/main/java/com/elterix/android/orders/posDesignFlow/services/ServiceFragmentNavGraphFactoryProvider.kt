/*
 * Returns the default view model factory of the back stack entry, resolving the lazy entry on
 * first use.
 */
package com.elterix.android.orders.posDesignFlow.services

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class ServiceFragmentNavGraphFactoryProvider(private val backStackEntry: Lazy<NavBackStackEntry>) :
    Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory {
        return backStackEntry.value.defaultViewModelProviderFactory
    }
}
