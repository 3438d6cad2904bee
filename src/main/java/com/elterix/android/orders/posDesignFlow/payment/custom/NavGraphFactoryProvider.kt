/*
 * Returns the default view model factory of a navigation back stack entry and resolves the lazily
 * supplied entry when first invoked.
 */
package com.elterix.android.orders.posDesignFlow.payment.custom

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

class NavGraphFactoryProvider(
    private val backStackEntry: Lazy<NavBackStackEntry>
) {

    operator fun invoke(): ViewModelProvider.Factory =
        backStackEntry.value.defaultViewModelProviderFactory
}
