/*
 * Supplies creation extras from the given producer when there is one; otherwise it takes the
 * default extras from the back stack entry, which is only resolved at that point.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.cardOnFilePaymentTips

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class CreationExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val backStackEntryDelegate: Lazy<NavBackStackEntry>) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: backStackEntryDelegate.value.defaultViewModelCreationExtras
}
