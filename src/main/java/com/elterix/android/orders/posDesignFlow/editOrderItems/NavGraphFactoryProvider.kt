/*
 * Hands out the back-stack entry's default view model factory, resolving the lazy entry on first
 * call.
 */
package com.elterix.android.orders.posDesignFlow.editOrderItems

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class NavGraphFactoryProvider(private val backStackEntry:Lazy<NavBackStackEntry>) : () -> ViewModelProvider.Factory{
    override fun invoke(): ViewModelProvider.Factory {
       return backStackEntry.value.defaultViewModelProviderFactory
    }

}
