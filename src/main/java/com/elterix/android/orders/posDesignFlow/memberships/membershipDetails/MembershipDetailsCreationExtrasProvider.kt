/*
 * Supplies CreationExtras for a view model, preferring the caller's producer and otherwise using
 * the navigation back-stack entry's defaults.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class MembershipDetailsCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> CreationExtras by {
    /**
     * The back-stack entry is resolved through Lazy only when the producer is null.
     */
    extrasProducer?.invoke() ?: backStackEntryDelegate.value.defaultViewModelCreationExtras
}
