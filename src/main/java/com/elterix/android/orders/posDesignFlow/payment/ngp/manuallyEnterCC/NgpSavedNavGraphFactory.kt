/*
 * Hands out the back stack entry's default view model factory. Reading the Lazy's value resolves
 * the entry on first access.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

internal class NgpSavedNavGraphFactory(
    private val backStackEntry: Lazy<NavBackStackEntry>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory =
        backStackEntry.value.defaultViewModelProviderFactory
}
