/*
 * Exposes the back stack entry's ViewModelStore, tying stored ViewModels to that graph entry's
 * lifetime instead of the fragment's.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class CartFragmentNavGraphViewModelStore(
    private val backStackEntry: Lazy<NavBackStackEntry>
) : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        // The delegate resolves the Lazy on first read.
        val entry by backStackEntry
        return entry.viewModelStore
    }
}
