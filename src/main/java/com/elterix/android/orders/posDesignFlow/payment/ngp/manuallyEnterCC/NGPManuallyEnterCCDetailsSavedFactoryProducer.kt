/*
 * Supplies the factory for a ViewModel tied to a navigation back stack entry by returning that
 * entry's default factory.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class NGPManuallyEnterCCDetailsSavedFactoryProducer(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
): Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        // Reading value resolves the Lazy entry on first use and reuses it afterwards.
        return backStackEntryDelegate.value.defaultViewModelProviderFactory
    }
}
