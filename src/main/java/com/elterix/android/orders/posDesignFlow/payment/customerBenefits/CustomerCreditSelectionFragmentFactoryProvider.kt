/*
 * Supplies the default view model factory of a back stack entry that is resolved lazily.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy
import kotlin.jvm.internal.Lambda

class CustomerCreditSelectionFragmentFactoryProvider(
    private val backStackEntry: Lazy<NavBackStackEntry>
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    /**
     * The first call resolves the lazy entry, and later calls reuse the same entry.
     */
    override fun invoke(): ViewModelProvider.Factory = backStackEntry.value.defaultViewModelProviderFactory
}
