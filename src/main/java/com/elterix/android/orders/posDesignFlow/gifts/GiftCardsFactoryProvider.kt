/*
 * Supplies the default view model factory of a navigation back stack entry, resolving the lazily
 * held entry on first call.
 */
package com.elterix.android.orders.posDesignFlow.gifts

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class GiftCardsFactoryProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = backStackEntryDelegate.value.defaultViewModelProviderFactory
}
