/*
 * Supplies view-model CreationExtras: the producer's result when a producer is given, otherwise
 * the lazy back stack entry's defaults. That entry is resolved only in the fallback case.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntry: Lazy<NavBackStackEntry>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: backStackEntry.value.defaultViewModelCreationExtras
}
