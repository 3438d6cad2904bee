package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class BackStackEntryViewModelStoreAlt(private val backStackEntryDelegate: Lazy<NavBackStackEntry>)
    : () -> ViewModelStore {

    /**
     * The store belongs to the graph entry, so its view models outlive this fragment.
     */
    override fun invoke(): ViewModelStore = backStackEntryDelegate.value.viewModelStore
}
