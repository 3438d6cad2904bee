/*
 * Returns the view-model store of a lazily resolved back-stack entry, so view models stored there
 * live as long as that entry.
 */
package com.elterix.android.orders.posDesignFlow.products

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

internal class ViewModelStoreProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val owner = backStackEntryDelegate.value
        return owner.viewModelStore
    }
}
