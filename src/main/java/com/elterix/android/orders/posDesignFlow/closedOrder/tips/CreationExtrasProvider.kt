/*
 * Supplies creation extras for building a view model, with a navigation back stack entry as the
 * fallback source.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A missing producer or a null result resolves the lazy entry and uses its default extras.
        return extrasProducer?.invoke() ?: backStackEntryDelegate.value.defaultViewModelCreationExtras
    }
}
