/*
 * Supplies creation extras for a ViewModel scoped to a navigation graph, using the caller's
 * producer when given and otherwise the back stack entry's defaults.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class AddToOrderItemsListFragmentNavGraphCreationExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntry: Lazy<NavBackStackEntry>
) : Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras {
        // The lazy entry is resolved only when no producer was passed.
        return extrasProducer?.invoke() ?: backStackEntry.value.defaultViewModelCreationExtras
    }
}
