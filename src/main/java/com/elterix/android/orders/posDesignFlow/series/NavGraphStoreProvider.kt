/*
 * Supplies the view model store of a lazily resolved back stack entry, so view models made through
 * it are scoped to that entry.
 */
package com.elterix.android.orders.posDesignFlow.series

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

public class NavGraphStoreProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = backStackEntryDelegate.value.viewModelStore
}
