/*
 * Supplies the default view model factory of a back stack entry; the lazy entry is looked up on
 * first use and then reused.
 */
package com.elterix.android.orders.posDesignFlow.series

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

public class NavGraphFactoryProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = backStackEntryDelegate.value.defaultViewModelProviderFactory
}
