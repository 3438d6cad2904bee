/*
 * Exposes the ViewModelStore of a lazily resolved back stack entry, so ViewModels held there last
 * as long as that entry.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.reviewPayment

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

internal class ReviewPaymentWithTipViewModelStore(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return backStackEntryDelegate.value.viewModelStore
    }
}
