/*
 * Supplies the entry's ViewModelStore, so view models stored there are shared with that back stack
 * entry.
 */
package com.elterix.android.orders.posDesignFlow.specials

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

internal class SpecialsFragmentSpecialViewModelStore(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = backStackEntryDelegate.value.viewModelStore
}
