package com.elterix.android.orders.posDesignFlow.payment.ngp.readerPayment

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class NgpNavGraphFactoryProvider(
    /**
     * The BackStack entry for the NavGraph that owns the shared ViewModel
     */
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : Function0<ViewModelProvider.Factory?> {
    override fun invoke(): ViewModelProvider.Factory {
        // ViewModels are created with the graph entry's own default factory. The lazy entry is
        // resolved on the first call.
        return backStackEntryDelegate.value.defaultViewModelProviderFactory
    }
}
