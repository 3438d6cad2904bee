/*
 * Yields a ViewModel factory taken from a lazily resolved back stack entry, so the entry is looked
 * up on the first invoke only and then reused.
 */
package com.elterix.android.orders.posDesignFlow.payment.paymentSelection

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

/**
 * Returns the [ViewModelProvider.Factory] associated with a NavBackStackEntry.
 */
class NavGraphViewModelFactoryProvider(
    backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : Function0<ViewModelProvider.Factory> {
    private val backStackEntry by backStackEntryDelegate

    override fun invoke() = backStackEntry.C0
}
