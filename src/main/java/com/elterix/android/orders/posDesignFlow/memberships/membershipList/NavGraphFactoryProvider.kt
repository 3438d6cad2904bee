/*
 * Supplies the default view-model factory of a navigation graph's back-stack entry.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipList

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class NavGraphFactoryProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> ViewModelProvider.Factory {
    /**
     * Reading the Lazy value here finds the entry on first use rather than at construction.
     */
    override fun invoke() = backStackEntryDelegate.value.defaultViewModelProviderFactory
}
