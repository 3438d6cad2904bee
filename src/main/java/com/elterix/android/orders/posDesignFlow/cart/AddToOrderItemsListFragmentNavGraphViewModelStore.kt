/*
 * Returns the back stack entry's ViewModelStore, so ViewModels kept there live as long as that
 * graph entry rather than the fragment.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class AddToOrderItemsListFragmentNavGraphViewModelStore(
    private val backStackEntry: Lazy<NavBackStackEntry>
) : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        // Delegating to the Lazy resolves the entry on first access.
        val entry by backStackEntry
        return entry.viewModelStore
    }
}
