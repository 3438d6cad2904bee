/*
 * Yields the default view model factory of a back stack entry that is resolved lazily on the first
 * call.
 */
package com.elterix.android.orders.posDesignFlow.series

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class SeriesFragmentNavGraphFactory(private val backStackEntry: Lazy<NavBackStackEntry>):() -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return backStackEntry.value.defaultViewModelProviderFactory
    }
}
