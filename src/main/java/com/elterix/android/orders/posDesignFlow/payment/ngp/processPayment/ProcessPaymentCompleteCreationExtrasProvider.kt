/*
 * Gives view model creation extras: whatever extrasProducer yields when non-null, otherwise the
 * default extras of the lazily resolved back stack entry.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.processPayment

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy
import kotlin.jvm.functions.Function0

class ProcessPaymentCompleteCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val backStackEntry: Lazy<NavBackStackEntry>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // backStackEntry is read only on this fallback path.
        return extrasProducer?.invoke() ?: backStackEntry.value.defaultViewModelCreationExtras
    }
}
