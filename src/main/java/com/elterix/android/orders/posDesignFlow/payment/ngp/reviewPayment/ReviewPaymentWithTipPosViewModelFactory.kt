/*
 * Gives out the default ViewModelProvider.Factory of a back stack entry resolved on first use.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.reviewPayment

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

internal class ReviewPaymentWithTipPosViewModelFactory(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // The lazy delegate resolves the entry once, and every later call reuses it.
        return backStackEntryDelegate.value.defaultViewModelProviderFactory
    }
}
