/*
 * Provides ViewModel CreationExtras, taking them from the optional producer first and from the
 * back stack entry otherwise.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.reviewPayment

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

internal class ReviewPaymentWithTipPosCreationExtras(
    private val extrasProducer: Function0<CreationExtras>?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // A null producer or a null return value both lead to the fallback below.
        val result = extrasProducer?.invoke()
        if (result != null) {
            return result
        }
        // Touching value resolves the lazy entry here, and only when the fallback is needed.
        return backStackEntryDelegate.value.defaultViewModelCreationExtras
    }
}
