package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class BackStackEntryFactoryProvider(private val backStackEntry: Lazy<*>): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Forces the lazy entry. A value that is not NavBackStackEntry throws ClassCastException.
        val owner = backStackEntry.value as NavBackStackEntry
        return owner.defaultViewModelProviderFactory
    }
}
