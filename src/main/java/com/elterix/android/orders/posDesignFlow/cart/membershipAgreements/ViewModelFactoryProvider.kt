/*
 * Supplies the default view model factory of a navigation back stack entry; the lazy entry is
 * resolved on the first call.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

internal class ViewModelFactoryProvider(
    private val backStackEntry: Lazy<NavBackStackEntry>,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = backStackEntry.value.defaultViewModelProviderFactory
}
