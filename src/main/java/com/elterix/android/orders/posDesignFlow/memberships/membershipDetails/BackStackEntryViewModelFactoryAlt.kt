package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class BackStackEntryViewModelFactoryAlt(private val backStackEntryDelegate: Lazy<NavBackStackEntry>)
    : () -> ViewModelProvider.Factory {

    /**
     * Delegates creation to the back stack entry's default factory, not one of its own.
     */
    override fun invoke(): ViewModelProvider.Factory = backStackEntryDelegate.value
        .defaultViewModelProviderFactory
}
