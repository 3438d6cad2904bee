package com.elterix.android.orders.posDesignFlow.payment.ngp.readerPayment

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class NgpNavGraphStoreProvider(
    /**
     * The NavBackStackEntry (from the owning fragment) that owns the Nav graph
     */
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : Function0<ViewModelStore?> {
    override fun invoke(): ViewModelStore {
        // The lazy entry is first resolved here, so the lookup waits until the store is needed.
        return backStackEntryDelegate.value.viewModelStore
    }
}
