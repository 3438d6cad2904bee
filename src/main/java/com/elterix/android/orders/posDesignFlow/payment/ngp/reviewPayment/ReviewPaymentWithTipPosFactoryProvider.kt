package com.elterix.android.orders.posDesignFlow.payment.ngp.reviewPayment

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

/**
 * Supplies the default view model factory of the navigation graph's back stack entry.
 */
class ReviewPaymentWithTipPosFactoryProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> ViewModelProvider.Factory {
    /**
     * Forces the entry lookup, so this throws just like the lookup if the graph is not on the back
     * stack.
     */
    override fun invoke(): ViewModelProvider.Factory =
        backStackEntryDelegate.value.defaultViewModelProviderFactory
}
