/*
 * Yields the lazily resolved back-stack entry's view model store, so stored view models live as
 * long as that entry.
 */
package com.elterix.android.orders.posDesignFlow.editOrderItems

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class NavGraphViewModelStoreProvider(private val backStackEntry:Lazy<NavBackStackEntry>):() ->ViewModelStore{
    override fun invoke(): ViewModelStore =
        backStackEntry.value.viewModelStore

}
