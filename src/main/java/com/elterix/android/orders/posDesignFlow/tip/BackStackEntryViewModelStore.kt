/*
 * Supplies the ViewModelStore of a navigation back stack entry, and resolves the lazy entry only
 * when it is invoked.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class BackStackEntryViewModelStore(private val backStackEntryLazy: Lazy<NavBackStackEntry>): () -> ViewModelStore {
    override fun invoke(): ViewModelStore = backStackEntryLazy.value.viewModelStore
}
