/*
 * Supplies CreationExtras: a producer that is given takes priority, and otherwise the back stack
 * entry's default extras are used, with the entry resolved only then.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerTipSelection

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class NavBackStackEntryExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntry: Lazy<NavBackStackEntry>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: backStackEntry.value.defaultViewModelCreationExtras
    }
}
