/*
 * Returns the back stack entry's default ViewModel factory. The lazy entry is touched only when
 * this is invoked.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class NavGraphViewModelFactoryProvider(
    private val backStackEntry: Lazy<NavBackStackEntry>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        backStackEntry.value.defaultViewModelProviderFactory
}
