/*
 * Returns the back stack entry's default ViewModel factory, reading the lazy entry when invoked; a
 * null entry throws NullPointerException.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class BackStackEntryViewModelFactory(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry?>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return backStackEntryDelegate.value!!.defaultViewModelProviderFactory
    }
}
