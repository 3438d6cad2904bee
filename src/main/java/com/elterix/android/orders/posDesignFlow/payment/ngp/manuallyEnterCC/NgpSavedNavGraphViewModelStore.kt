/*
 * Yields the ViewModelStore owned by the lazily resolved back stack entry, which scopes view
 * models to that entry.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

internal class NgpSavedNavGraphViewModelStore(
    private val backStackEntry: Lazy<NavBackStackEntry>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = backStackEntry.value.viewModelStore
}
