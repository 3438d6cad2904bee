/*
 * Returns the default view-model factory of the navigation graph's back stack entry, resolving the
 * lazy entry on the first call.
 */
package com.elterix.android.orders.posDesignFlow.memberships.saveCreditCard

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

internal class NavGraphViewModelFactoryProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = backStackEntryDelegate.value.defaultViewModelProviderFactory
}
