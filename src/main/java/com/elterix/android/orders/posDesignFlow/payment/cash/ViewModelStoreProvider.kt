/*
 * Function object that returns the back stack entry's ViewModelStore, resolving the Lazy entry on
 * its first call.
 */
package com.elterix.android.orders.posDesignFlow.payment.cash

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class ViewModelStoreProvider(private val backStackEntry: Lazy<NavBackStackEntry>) : () -> ViewModelStore {
    override fun invoke() = backStackEntry.value.viewModelStore
}
