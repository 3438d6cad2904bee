/*
 * Returns the ViewModelStore of the lazily resolved back stack entry, so its view models live as
 * long as that entry.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class ViewModelStoreProvider(
    private val backStackEntry: Lazy<NavBackStackEntry>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore =
        backStackEntry.value.viewModelStore
}
