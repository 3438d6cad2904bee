/*
 * Returns the default ViewModelProvider.Factory of a back stack entry that is obtained lazily.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.reviewPayment

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

internal class ReviewPaymentWithTipViewModelFactory(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // The entry is resolved on the first call, and later calls reuse it.
        return backStackEntryDelegate.value.defaultViewModelProviderFactory
    }
}
