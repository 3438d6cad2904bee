/*
 * Supplies creation extras for a view model: those from the optional producer when it returns
 * non-null, otherwise the default extras of the lazily resolved back-stack entry.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class NavGraphExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val backStackEntry: Lazy<NavBackStackEntry>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke() ?: backStackEntry.value.defaultViewModelCreationExtras

        return extras
    }

}
