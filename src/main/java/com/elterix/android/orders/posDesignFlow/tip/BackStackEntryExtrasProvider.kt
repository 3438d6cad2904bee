/*
 * Supplies ViewModel creation extras: the given producer when present, otherwise the default
 * extras of the lazily forced back stack entry.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class BackStackEntryExtrasProvider(private val extrasProducer: (() -> CreationExtras)?,
                                   private val backStackEntry: Lazy<*>
): () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: run {
            val owner = backStackEntry.value as NavBackStackEntry
            owner.defaultViewModelCreationExtras
        }
    }
}
