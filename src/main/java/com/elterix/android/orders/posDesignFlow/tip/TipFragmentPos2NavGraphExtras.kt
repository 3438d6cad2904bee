/*
 * Supplies CreationExtras for building a view model: a producer given by the caller takes
 * precedence, otherwise the extras come from a lazily resolved navigation back-stack entry.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

internal class TipFragmentPos2NavGraphExtras(private val extrasProducer: (() -> androidx.lifecycle.viewmodel.CreationExtras)?, private val backStackEntry: Lazy<NavBackStackEntry>): () -> androidx.lifecycle.viewmodel.CreationExtras {
    override operator fun invoke(): androidx.lifecycle.viewmodel.CreationExtras {
        // The back-stack entry is resolved only when no producer was supplied.
        return extrasProducer?.invoke() ?: backStackEntry.value.defaultViewModelCreationExtras
    }
}
