/*
 * Supplies a navigation back stack entry's ViewModelStore, so ViewModels kept there last as long
 * as that entry.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.processPayment

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class ProcessPaymentCompleteFragmentStoreProducer(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        // The Lazy entry is resolved on first read.
        return backStackEntryDelegate.value.viewModelStore
    }
}
