/*
 * Produces CreationExtras for a ViewModel from the caller's producer when one is given, and
 * otherwise from the back stack entry's default extras.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class CreationExtrasProvider(
        private val extrasProducer: (() -> CreationExtras)?,
        private val backStackEntryLazy: Lazy<NavBackStackEntry>
): () -> CreationExtras {
    /**
     * The lazy entry is resolved only when extrasProducer is null.
     */
    override fun invoke(): CreationExtras =
            extrasProducer?.invoke()
            ?: backStackEntryLazy.value.defaultViewModelCreationExtras

}
