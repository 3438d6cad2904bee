/*
 * Supplies view-model creation extras, taking them from the caller's producer when one is given
 * and otherwise from the graph back-stack entry's defaults.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipList

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class NavGraphExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> CreationExtras {
    /**
     * The lazy entry is resolved only when no producer was passed.
     */
    override fun invoke() = extrasProducer?.invoke()
        ?: backStackEntryDelegate.value.defaultViewModelCreationExtras
}
