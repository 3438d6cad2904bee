/*
 * Supplies CreationExtras from the given producer when one exists, otherwise from the navigation
 * back-stack entry's default extras.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> CreationExtras by {
    /**
     * The Lazy entry is resolved only when no producer was passed.
     */
    extrasProducer?.invoke() ?: backStackEntryDelegate.value.defaultViewModelCreationExtras
}
