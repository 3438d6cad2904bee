/*
 * Supplies ViewModel creation extras: it uses the given producer when present, and otherwise the
 * default extras of the lazily resolved back stack entry.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class TipFragmentCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntry: Lazy<NavBackStackEntry>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The back stack entry is only resolved when no producer was given.
        return extrasProducer?.invoke() ?: backStackEntry.value.defaultViewModelCreationExtras
    }
}
