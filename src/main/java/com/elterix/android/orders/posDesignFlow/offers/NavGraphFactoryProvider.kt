/*
 * Wraps a lazily resolved navigation back stack entry as a function that returns that entry's
 * default view model factory.
 */
package com.elterix.android.orders.posDesignFlow.offers

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

/** Supplies the destination's graph factory */
internal class NavGraphFactoryProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> ViewModelProvider.Factory {

    override operator fun invoke(): ViewModelProvider.Factory {
        // Reading the lazy value here delays resolving the entry until a factory is first
        // requested.
        return backStackEntryDelegate.value.defaultViewModelProviderFactory
    }
}
