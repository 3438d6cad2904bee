/*
 * Returns the default ViewModelProvider.Factory of a NavBackStackEntry held in a Lazy, so view
 * models can be built for a navigation graph's back stack entry.
 */
package com.elterix.android.orders.posDesignFlow.payment.giftCertificate

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

class NavGraphFactoryProvider(
    private val backStackEntryDelegate: Lazy<*>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value resolves the Lazy on first use, and the cast fails if it holds anything
        // other than a NavBackStackEntry.
        val backStackEntry = backStackEntryDelegate.value as NavBackStackEntry
        return backStackEntry.defaultViewModelProviderFactory
    }
}
