/*
 * Supplies a navigation back-stack entry's default ViewModel factory; the Lazy entry is read on
 * each call, not when this provider is constructed.
 */
package com.elterix.android.orders.posDesignFlow.payment.cardOnFile

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class ViewModelFactoryProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = backStackEntryDelegate.value.defaultViewModelProviderFactory
}
