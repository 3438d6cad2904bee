package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.ViewModelStore
import androidx.navigation.n_2

class BackStackEntryViewModelStoreProvider(private val backStackEntry: Lazy<*>): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Forces the lazy entry. A value that is not n_2 throws ClassCastException.
        val owner = backStackEntry.value as n_2
        return owner.viewModelStore
    }
}
