/*
 * Supplies CreationExtras, preferring the caller's producer and otherwise using the back stack
 * entry's default ViewModel creation extras.
 */
package com.elterix.android.orders.posDesignFlow.payment.cash

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class CreationExtrasProvider(private val extrasProducer: (() -> CreationExtras?)?, private val backStackEntry: Lazy<NavBackStackEntry>) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A null producer and a producer that returns null both fall back, and only then is the
        // lazy entry resolved.
        return extrasProducer?.invoke() ?: backStackEntry.value.defaultViewModelCreationExtras
    }
}
