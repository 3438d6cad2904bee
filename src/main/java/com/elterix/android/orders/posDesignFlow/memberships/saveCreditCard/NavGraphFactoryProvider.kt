/*
 * Returns the default ViewModel factory of a lazily obtained back stack entry, so the entry is
 * resolved on the first invoke rather than at construction.
 */
package com.elterix.android.orders.posDesignFlow.memberships.saveCreditCard

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class NavGraphFactoryProvider(private val backStackEntryDelegate: Lazy<NavBackStackEntry>) : () -> ViewModelProvider.Factory {
    override fun invoke() = backStackEntryDelegate.value.defaultViewModelProviderFactory
}
