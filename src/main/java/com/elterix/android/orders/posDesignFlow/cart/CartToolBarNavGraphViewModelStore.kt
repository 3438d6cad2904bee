/*
 * Returns the back stack entry's ViewModelStore, so toolbar ViewModels stored there outlive the
 * fragment while that graph entry exists.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class CartToolBarNavGraphViewModelStore(
    private val backStackEntry: Lazy<NavBackStackEntry>
) : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        // The delegate resolves the Lazy on first read.
        val entry by backStackEntry
        return entry.viewModelStore
    }
}
