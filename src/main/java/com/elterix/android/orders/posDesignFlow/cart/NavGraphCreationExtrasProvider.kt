/*
 * Supplies CreationExtras for a ViewModel. A caller-given producer wins; otherwise the back stack
 * entry's defaults are used. Only that fallback forces the lazy entry to resolve.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class NavGraphCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntry: Lazy<NavBackStackEntry>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: backStackEntry.value.defaultViewModelCreationExtras
}
