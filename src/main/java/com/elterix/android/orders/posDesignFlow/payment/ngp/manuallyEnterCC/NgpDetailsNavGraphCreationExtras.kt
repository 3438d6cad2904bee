/*
 * Supplies CreationExtras for a view model. A given producer always wins, and only a null producer
 * makes it read the lazy back stack entry's default extras.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

internal class NgpDetailsNavGraphCreationExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntry: Lazy<NavBackStackEntry>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: backStackEntry.value.defaultViewModelCreationExtras
}
