/*
 * Supplies CreationExtras, preferring the given extrasProducer and otherwise using the back-stack
 * entry's default extras.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.readerPayment

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

internal class NavGraphExtrasLookup(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) :
    () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // The lazy entry is resolved only when extrasProducer is null.
        return extrasProducer?.invoke() ?: backStackEntryDelegate.value.defaultViewModelCreationExtras
    }
}
