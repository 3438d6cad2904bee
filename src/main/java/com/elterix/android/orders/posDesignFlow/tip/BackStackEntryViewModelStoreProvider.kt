package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class BackStackEntryViewModelStoreProvider(private val backStackEntry: Lazy<*>): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Forces the lazy entry. A value that is not NavBackStackEntry throws ClassCastException.
        val owner = backStackEntry.value as NavBackStackEntry
        return owner.viewModelStore
    }
}
