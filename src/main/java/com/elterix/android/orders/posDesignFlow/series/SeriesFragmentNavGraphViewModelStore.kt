/*
 * Hands out the view model store of a lazily resolved back stack entry, so view models kept there
 * are scoped to that entry.
 */
package com.elterix.android.orders.posDesignFlow.series

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class SeriesFragmentNavGraphViewModelStore(private val backStackEntry: Lazy<NavBackStackEntry>): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return backStackEntry.value.viewModelStore
    }
}
