/*
 * Hands out the default ViewModelProvider.Factory of a lazily resolved back stack entry, so view
 * models are built by that entry's factory.
 */
package com.elterix.android.orders.nextGenPayments

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

internal class ProcessErrorFragmentNavGraphFactoryLambda(private val backStackEntryDelegate: Lazy<NavBackStackEntry>) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val backStackEntry: NavBackStackEntry = backStackEntryDelegate.value
        return backStackEntry.defaultViewModelProviderFactory;
    }
}
