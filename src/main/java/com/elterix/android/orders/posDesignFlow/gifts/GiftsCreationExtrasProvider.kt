/*
 * Supplies view model creation extras, taking them from the optional producer when one exists.
 */
package com.elterix.android.orders.posDesignFlow.gifts

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class GiftsCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : () -> CreationExtras {
    /**
     * Only without a producer is the lazy back stack entry resolved, and its default extras are
     * returned instead.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: backStackEntryDelegate.value.defaultViewModelCreationExtras
}
