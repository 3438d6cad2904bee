/*
 * Supplies the creation extras for a ViewModel tied to a navigation back stack entry, preferring
 * extras from an optional caller-supplied producer.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class NGPManuallyEnterCCDetailsSavedExtrasProducer (
    private val extrasProducer: (() -> CreationExtras?)?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        // If extrasProducer is null or returns null, the back stack entry's default extras are
        // used instead; reading the Lazy resolves that entry once.
        return extrasProducer?.invoke() ?: backStackEntryDelegate.value.defaultViewModelCreationExtras
    }
}
