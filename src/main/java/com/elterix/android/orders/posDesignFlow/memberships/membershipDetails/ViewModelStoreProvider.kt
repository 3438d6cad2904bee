/*
 * Returns the ViewModelStore of a back-stack entry, which is resolved through Lazy on the first
 * call.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class ViewModelStoreProvider(private val backStackEntryDelegate: Lazy<NavBackStackEntry>) :
    () -> ViewModelStore by {
    backStackEntryDelegate.value.viewModelStore
}
