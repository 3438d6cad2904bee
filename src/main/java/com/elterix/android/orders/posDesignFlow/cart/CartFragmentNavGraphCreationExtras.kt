/*
 * Provides creation extras for the cart's graph-scoped ViewModel, preferring the given producer
 * and otherwise falling back to the back stack entry's defaults.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class CartFragmentNavGraphCreationExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntry: Lazy<NavBackStackEntry>
) : Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras {
        // The back stack lookup runs only in the fallback branch.
        return extrasProducer?.invoke() ?: backStackEntry.value.defaultViewModelCreationExtras
    }
}
