package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.n_2

class BackStackEntryFactoryProvider(private val backStackEntry: Lazy<*>): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Forces the lazy entry. A value that is not n_2 throws ClassCastException.
        val owner = backStackEntry.value as n_2
        return owner.C0
    }
}
