package com.elterix.android.orders.posDesignFlow.payment.giftCertificate

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

class NavGraphStoreProvider(
    private val backStackEntryDelegate: Lazy<*>
) : () -> ViewModelStore {
    /**
     * The cast throws ClassCastException unless the Lazy yields a NavBackStackEntry. The entry's
     * store scopes ViewModels to the graph.
     */
    override fun invoke(): ViewModelStore {
        // We must "invoke" the Lazy to get the underlying NavBackStackEntry
        val backStackEntry = backStackEntryDelegate.value as NavBackStackEntry
        return backStackEntry.viewModelStore
    }
}
