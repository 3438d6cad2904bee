/*
 * Supplies CreationExtras for a view model, preferring the optional producer's result over the
 * back stack entry's defaults.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.cardOnFilePaymentTips

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class NavGraphExtrasProvider(private val extrasProducer : (() -> CreationExtras)?,
                             private val backStackEntryDelegate: Lazy<NavBackStackEntry>): () -> CreationExtras{
    override fun invoke(): CreationExtras {
        val result = extrasProducer?.invoke()
        // The lazy entry is resolved here only when there is no producer or the producer returns
        // null.
        return result ?: backStackEntryDelegate.value.defaultViewModelCreationExtras
    }
}
