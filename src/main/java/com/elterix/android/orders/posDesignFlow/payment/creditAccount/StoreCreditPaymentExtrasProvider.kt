/*
 * Picks view model creation extras, preferring a caller's producer over the back-stack entry's
 * defaults.
 */
package com.elterix.android.orders.posDesignFlow.payment.creditAccount

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

class StoreCreditPaymentExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntry: Lazy<NavBackStackEntry>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The entry is read, and the lazy resolved, only when no producer was passed.
        return extrasProducer?.invoke()
            ?: backStackEntry.value.defaultViewModelCreationExtras
    }
}
