/*
 * Picks ViewModel creation extras: the producer's result when a producer exists and returns
 * non-null, else the nav graph back stack entry's default extras.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.readerPayment

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class NgpNavGraphExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : Function0<CreationExtras?> {
    override fun invoke(): CreationExtras {
        var extras: CreationExtras? = null
        if (extrasProducer != null) {
            extras = extrasProducer.invoke()
            if (extras != null) {
                return extras
            }
        }
        // The lazy entry is first resolved here when no extras came back.
        return backStackEntryDelegate.value.defaultViewModelCreationExtras
    }
}
