/*
 * Supplies CreationExtras for a view model tied to a navigation back stack entry.
 */
package com.elterix.android.orders.posDesignFlow.specials

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

internal class SpecialsFragmentSpecialCreationExtras(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : () -> CreationExtras {
    /**
     * A caller's producer wins; when absent or returning null, the lazy entry is resolved and its
     * defaults used.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: backStackEntryDelegate.value.defaultViewModelCreationExtras
}
