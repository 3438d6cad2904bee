/*
 * Returns the ViewModelStore of the lazily resolved back stack entry, so ViewModels are scoped to
 * that entry.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class NavGraphViewModelStoreProvider(
    private val backStackEntry: Lazy<NavBackStackEntry>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = backStackEntry.value.viewModelStore
}
