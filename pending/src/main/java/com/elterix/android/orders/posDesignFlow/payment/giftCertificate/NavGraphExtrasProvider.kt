package com.elterix.android.orders.posDesignFlow.payment.giftCertificate

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

class NavGraphExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val backStackEntryDelegate: Lazy<*>
) : () -> CreationExtras {
    /**
     * A producer that returns null counts as no producer, and both fall back to the entry's
     * defaults. The Lazy is read only on that fallback path.
     */
    override fun invoke(): CreationExtras {
        // If there is an extrasProducer and it yields extras, use them
        if (extrasProducer != null) {
            val extras = extrasProducer()
            if (extras != null) {
                return extras
            }
        }

        // Otherwise fallback to defaultViewModelCreationExtras of the backStackEntry
        val backStackEntry = backStackEntryDelegate.value as NavBackStackEntry
        return backStackEntry.defaultViewModelCreationExtras
    }
}
