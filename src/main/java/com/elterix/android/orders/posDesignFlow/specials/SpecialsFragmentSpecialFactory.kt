/*
 * Hands out the back stack entry's default ViewModelProvider.Factory.
 */
package com.elterix.android.orders.posDesignFlow.specials

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

internal class SpecialsFragmentSpecialFactory(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : () -> ViewModelProvider.Factory {
    /**
     * The entry is resolved lazily on the first call, so creating this object does not touch
     * navigation.
     */
    override fun invoke(): ViewModelProvider.Factory =
        backStackEntryDelegate.value.defaultViewModelProviderFactory
}
