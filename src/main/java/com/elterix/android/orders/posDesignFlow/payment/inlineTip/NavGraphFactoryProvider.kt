/*
 * Returns the back stack entry's default ViewModel factory, resolving the lazy entry on first call
 * rather than at construction.
 */
package com.elterix.android.orders.posDesignFlow.payment.inlineTip

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

class NavGraphFactoryProvider(private val backStackEntry: Lazy<NavBackStackEntry>) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return backStackEntry.value.defaultViewModelProviderFactory
    }

}
