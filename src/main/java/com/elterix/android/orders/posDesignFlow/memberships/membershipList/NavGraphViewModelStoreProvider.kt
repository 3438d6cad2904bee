/*
 * Supplies the view-model store of a navigation graph's back-stack entry, so view models live as
 * long as that entry.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipList

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class NavGraphViewModelStoreProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> ViewModelStore {
    override fun invoke() = backStackEntryDelegate.value.viewModelStore
}
