/*
 * Returns the ViewModelStore of a lazily resolved back stack entry, so view models kept there are
 * scoped to that entry.
 */
package com.elterix.android.orders.nextGenPayments

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

internal class ProcessErrorFragmentNavGraphStoreLambda(private val backStackEntryDelegate: Lazy<NavBackStackEntry>) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        val backStackEntry: NavBackStackEntry = backStackEntryDelegate.value
        return backStackEntry.viewModelStore;
    }
}
