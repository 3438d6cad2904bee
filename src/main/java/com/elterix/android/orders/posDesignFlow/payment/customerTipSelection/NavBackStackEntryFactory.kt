/*
 * Returns the default ViewModel factory of a lazily resolved navigation back stack entry.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerTipSelection

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class NavBackStackEntryFactory(
    private val backStackEntry: Lazy<NavBackStackEntry>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return backStackEntry.value.defaultViewModelProviderFactory
    }
}
