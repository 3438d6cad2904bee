/*
 * Returns the default ViewModelProvider.Factory of a navigation back stack entry.
 */
package com.elterix.android.orders.posDesignFlow.payment.check

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class CheckPaymentFragmentBackStackFactoryLambda (
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
    ): () -> ViewModelProvider.Factory {
    /**
     * Reading value resolves the lazy entry on the first call, and later calls reuse it.
     */
    override fun invoke() = backStackEntryDelegate.value.defaultViewModelProviderFactory
}
