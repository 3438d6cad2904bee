/*
 * Returns the ViewModelStore of a lazily resolved back-stack entry, so view models stored there
 * last as long as that entry.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

internal class TipFragmentPos2NavGraphStore(private val backStackEntry: Lazy<NavBackStackEntry>): () -> androidx.lifecycle.ViewModelStore {
    override operator fun invoke(): androidx.lifecycle.ViewModelStore {
        return backStackEntry.value.viewModelStore
    }
}
