/*
 * Chooses the creation extras for building a ViewModel. The entry delegate is read only when the
 * producer is absent or returns null, so a non-null producer result never forces the back stack
 * entry lookup.
 */
package com.elterix.android.orders.posDesignFlow.payment.paymentSelection

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

/**
 * Returns the [CreationExtras] provided by [extrasProducer], or else
 * the default ones of the [NavBackStackEntry].
 */
class NavGraphCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : Function0<CreationExtras> {
    private val backStackEntry by backStackEntryDelegate

    override fun invoke(): CreationExtras {
        // A missing producer and a producer that returns null both lead to the entry's defaults.
        val extrasFromProducer = extrasProducer?.invoke()
        return if (extrasFromProducer != null) {
            extrasFromProducer
        } else {
            backStackEntry.defaultViewModelCreationExtras
        }
    }
}
