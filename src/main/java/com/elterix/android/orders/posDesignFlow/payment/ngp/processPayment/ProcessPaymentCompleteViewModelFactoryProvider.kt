/*
 * Returns the default view model factory of the back stack entry, resolving the lazy entry on
 * first use.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.processPayment

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy
import kotlin.jvm.functions.Function0

class ProcessPaymentCompleteViewModelFactoryProvider(private val backStackEntry: Lazy<NavBackStackEntry>) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Later calls reuse the entry resolved by the first.
        return backStackEntry.value.defaultViewModelProviderFactory
    }
}
