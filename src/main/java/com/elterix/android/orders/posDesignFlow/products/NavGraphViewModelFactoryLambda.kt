/*
 * Supplies the default view model factory of a lazily resolved back stack entry.
 */
package com.elterix.android.orders.posDesignFlow.products

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class NavGraphViewModelFactoryLambda(private val backStackEntryDelegate: Lazy<*>) : () -> ViewModelProvider.Factory {
    /**
     * Non-NavBackStackEntry values fail the cast.
     */
    override fun invoke(): ViewModelProvider.Factory = (backStackEntryDelegate.value as NavBackStackEntry).defaultViewModelProviderFactory
}
