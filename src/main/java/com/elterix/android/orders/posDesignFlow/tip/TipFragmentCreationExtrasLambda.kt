/*
 * Supplies CreationExtras for creating a ViewModel: it uses the caller's producer when one is
 * given, and otherwise the default extras of the lazily resolved back stack entry.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy
import kotlin.jvm.internal.Lambda

class TipFragmentCreationExtrasLambda(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntry: Lazy<NavBackStackEntry>
) : Lambda<CreationExtras>(0), () -> CreationExtras {
    /**
     * When extrasProducer is non-null, the lazy back stack entry is never read, so navigation is
     * only consulted when no producer was given.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: backStackEntry.value.defaultViewModelCreationExtras
}
