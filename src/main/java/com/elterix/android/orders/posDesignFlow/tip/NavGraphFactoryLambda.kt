/*
 * Supplies the back stack entry's default ViewModel factory; the lazy delegate looks the entry up
 * on first use and reuses it afterwards.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class NavGraphFactoryLambda(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return backStackEntryDelegate.value.defaultViewModelProviderFactory
    }
}
