/*
 * Produces view model creation extras, preferring the caller's own producer and otherwise using
 * the back stack entry's default extras.
 */
package com.elterix.android.orders.posDesignFlow.series

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class SeriesFragmentNavGraphExtras(private val extrasProducer:(() -> CreationExtras)?,
                                   private val backStackEntry: Lazy<NavBackStackEntry>): () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The lazy back stack entry is resolved here only when no producer was given.
        return extrasProducer?.invoke() ?: backStackEntry.value.defaultViewModelCreationExtras
    }
}
