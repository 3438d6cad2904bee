package com.elterix.android.orders.posDesignFlow.payment.inlineTip

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

class NavGraphExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val backStackEntryDelegate: Lazy<*>
) : () -> CreationExtras {
    /**
     * A null producer and a producer returning null both fall back to the entry's default extras.
     * Only then is the Lazy read.
     */
    override fun invoke(): CreationExtras {
        // If there is an extrasProducer and it yields extras, use them
        if (extrasProducer != null) {
            val extras = extrasProducer?.invoke()
            if (extras != null) {
                return extras
            }
        }

        // Otherwise fallback to defaultViewModelCreationExtras of the backStackEntry
        val backStackEntry = backStackEntryDelegate.value as NavBackStackEntry
        return backStackEntry.defaultViewModelCreationExtras
    }
}
