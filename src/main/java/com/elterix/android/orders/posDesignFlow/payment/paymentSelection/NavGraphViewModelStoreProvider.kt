/*
 * Hands out the ViewModelStore of a lazily resolved back stack entry, so ViewModels created
 * through it are scoped to that entry.
 */
package com.elterix.android.orders.posDesignFlow.payment.paymentSelection

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

/**
 * Returns the ViewModelStore associated with a [NavBackStackEntry]
 */
class NavGraphViewModelStoreProvider(
    backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : Function0<ViewModelStore> {
    private val backStackEntry by backStackEntryDelegate

    override fun invoke(): ViewModelStore = backStackEntry.viewModelStore
}
