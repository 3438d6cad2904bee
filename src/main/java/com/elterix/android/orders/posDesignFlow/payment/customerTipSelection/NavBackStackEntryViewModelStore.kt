/*
 * Returns the ViewModelStore of a lazily resolved back stack entry, so ViewModels created with it
 * are scoped to that entry rather than to one fragment.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerTipSelection

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class NavBackStackEntryViewModelStore(
    private val backStackEntry: Lazy<NavBackStackEntry>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return backStackEntry.value.viewModelStore
    }
}
