/*
 * Supplies view-model creation extras, preferring the caller's producer and falling back to the
 * navigation back-stack entry's defaults.
 */
package com.elterix.android.orders.posDesignFlow.products

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

internal class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The lazy entry is resolved only when no producer exists or the producer returns null.
        return extrasProducer?.invoke()
            ?: backStackEntryDelegate.value.defaultViewModelCreationExtras
    }
}
