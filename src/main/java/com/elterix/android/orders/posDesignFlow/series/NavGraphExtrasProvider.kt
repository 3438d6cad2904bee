/*
 * Returns the caller's creation extras when a producer is supplied; otherwise it falls back to the
 * default extras of the lazily resolved back stack entry, which is only resolved in that case.
 */
package com.elterix.android.orders.posDesignFlow.series

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

public class NavGraphExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
): () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?:
    backStackEntryDelegate.value.defaultViewModelCreationExtras
}
