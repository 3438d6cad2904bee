/*
 * Returns the back stack entry's ViewModelStore, so ViewModels stored there share that entry's
 * lifetime.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class NavGraphStoreLambda(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> ViewModelStore {
    override fun invoke() = backStackEntryDelegate.value.viewModelStore
}
