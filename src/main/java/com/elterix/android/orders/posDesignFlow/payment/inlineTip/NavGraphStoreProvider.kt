package com.elterix.android.orders.posDesignFlow.payment.inlineTip

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

class NavGraphStoreProvider(
    private val backStackEntryDelegate: Lazy<*>
) : () -> ViewModelStore {
    /**
     * The cast throws unless the Lazy holds a NavBackStackEntry. ViewModels stored here share the
     * graph entry's lifetime.
     */
    override fun invoke(): ViewModelStore {
        // We must "invoke" the Lazy to get the underlying NavBackStackEntry
        val backStackEntry = backStackEntryDelegate.value as NavBackStackEntry
        return backStackEntry.viewModelStore
    }
}
