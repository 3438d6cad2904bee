/*
 * Returns the default ViewModelProvider.Factory of a back-stack entry, which is resolved through
 * Lazy on the first call.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class MembershipDetailsFactoryProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> ViewModelProvider.Factory by {
    backStackEntryDelegate.value.defaultViewModelProviderFactory
}
