/*
 * Produces creation extras for the toolbar's graph-scoped ViewModel, using the given producer when
 * present and the back stack entry's defaults otherwise.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class CartToolBarNavGraphCreationExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntry: Lazy<NavBackStackEntry>
) : Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras {
        // The entry is resolved only when no producer was passed.
        return extrasProducer?.invoke() ?: backStackEntry.value.defaultViewModelCreationExtras
    }
}
