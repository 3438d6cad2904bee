/*
 * Returns the back stack entry's default ViewModel factory as a provider function for ViewModel
 * lookup.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class BackStackEntryViewModelFactory(private val backStackEntryDelegate: Lazy<NavBackStackEntry>)
    : () -> ViewModelProvider.Factory {

    /**
     * Reading value here resolves the lazy entry on the first invoke.
     */
    override fun invoke(): ViewModelProvider.Factory = backStackEntryDelegate.value
        .defaultViewModelProviderFactory
}
