/*
 * Exposes a back stack entry's ViewModelStore as a provider function; the lazy entry is resolved
 * only when invoked.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class BackStackEntryViewModelStore(private val backStackEntryDelegate: Lazy<NavBackStackEntry>)
    : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = backStackEntryDelegate.value.viewModelStore
}
