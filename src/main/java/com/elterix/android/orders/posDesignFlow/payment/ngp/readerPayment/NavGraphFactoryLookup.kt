/*
 * Supplies the back-stack entry's default ViewModelProvider.Factory, resolving the Lazy entry only
 * when the factory is first requested.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.readerPayment

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

internal class NavGraphFactoryLookup(private val backStackEntryDelegate: Lazy<NavBackStackEntry>) :
    () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return backStackEntryDelegate.value.defaultViewModelProviderFactory
    }
}
