/*
 * Supplies the ViewModelStore of the lazily resolved back stack entry, so stored ViewModels share
 * that entry's lifetime.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.reviewPayment

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

internal class ReviewPaymentWithTipPosViewModelStore(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return backStackEntryDelegate.value.viewModelStore
    }
}
