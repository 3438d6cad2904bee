/*
 * Supplies the view model store of a lazily resolved back stack entry, so stored view models share
 * its lifetime.
 */
package com.elterix.android.orders.posDesignFlow.specials

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class NavGraphStoreProvider(private val backStackEntry: Lazy<NavBackStackEntry>) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return backStackEntry.value.viewModelStore
    }

}
