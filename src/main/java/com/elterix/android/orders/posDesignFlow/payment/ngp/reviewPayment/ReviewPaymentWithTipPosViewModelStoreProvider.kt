package com.elterix.android.orders.posDesignFlow.payment.ngp.reviewPayment

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

/**
 * Supplies the view model store of the navigation graph's back stack entry.
 */
class ReviewPaymentWithTipPosViewModelStoreProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> ViewModelStore {
    /**
     * Resolves the entry once, on first access; the store lives as long as that graph's back stack
     * entry.
     */
    override fun invoke(): ViewModelStore =
        backStackEntryDelegate.value.viewModelStore
}
