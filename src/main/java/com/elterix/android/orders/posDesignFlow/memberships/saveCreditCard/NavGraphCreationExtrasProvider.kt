/*
 * Supplies creation extras for a view model: the caller's producer result if there is a producer
 * and it returns non-null, otherwise the graph entry's defaults, resolving the lazy entry only in
 * that fallback.
 */
package com.elterix.android.orders.posDesignFlow.memberships.saveCreditCard

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

internal class NavGraphCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: backStackEntryDelegate.value.defaultViewModelCreationExtras
}
