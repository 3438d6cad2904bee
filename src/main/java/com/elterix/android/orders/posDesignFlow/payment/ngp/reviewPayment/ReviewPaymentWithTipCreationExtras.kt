/*
 * Picks the CreationExtras for a ViewModel, using the producer's extras when it returns some and
 * the entry's defaults otherwise.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.reviewPayment

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

internal class ReviewPaymentWithTipCreationExtras(
    private val extrasProducer: Function0<CreationExtras>?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // When extrasProducer is null, the safe call gives null, so this path is taken the same
        // way as for a null result.
        val result = extrasProducer?.invoke()
        if (result != null) {
            return result
        }
        // The back stack entry is resolved from the lazy delegate only on this fallback path.
        val backStackEntry = backStackEntryDelegate.value
        return backStackEntry.defaultViewModelCreationExtras
    }
}
