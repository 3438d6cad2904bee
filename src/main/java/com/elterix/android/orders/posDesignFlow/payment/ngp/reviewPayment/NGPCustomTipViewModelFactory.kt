/*
 * Supplies the default ViewModelProvider.Factory of a back stack entry that is resolved lazily.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.reviewPayment

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

internal class NGPCustomTipViewModelFactory(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value resolves the entry on first use only, and later calls reuse it.
        return backStackEntryDelegate.value.defaultViewModelProviderFactory
    }
}
