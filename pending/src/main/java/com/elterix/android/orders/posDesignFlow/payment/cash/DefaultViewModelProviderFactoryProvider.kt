/*
 * Function object that returns a ViewModelProvider.Factory taken from the back stack entry, which
 * is first resolved from the Lazy when invoke runs.
 */
package com.elterix.android.orders.posDesignFlow.payment.cash

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class DefaultViewModelProviderFactoryProvider(private val backStackEntry: Lazy<NavBackStackEntry>) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = backStackEntry.value.n
}
