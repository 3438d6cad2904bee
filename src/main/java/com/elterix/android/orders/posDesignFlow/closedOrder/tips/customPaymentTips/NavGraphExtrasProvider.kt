/*
 * Supplies view model creation extras. A non-null result from the caller's producer is used first;
 * otherwise the default extras of the lazily resolved back stack entry are used.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.customPaymentTips

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

internal class NavGraphExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntry: Lazy<NavBackStackEntry>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        if (extrasProducer != null) {
            // Keeps the producer's result so the producer runs only once per call.
            var invoke: CreationExtras?
            return if (extrasProducer.invoke().also { invoke = it } != null) invoke!! else backStackEntry.value
                .defaultViewModelCreationExtras
        }
        return backStackEntry.value.defaultViewModelCreationExtras
    }
}
