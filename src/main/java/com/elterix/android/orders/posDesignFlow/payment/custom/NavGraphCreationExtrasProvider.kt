/*
 * Supplies CreationExtras for a view model scoped to a navigation graph, using the caller's
 * producer when there is one and otherwise the back stack entry's defaults.
 */
package com.elterix.android.orders.posDesignFlow.payment.custom

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

class NavGraphCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntry: Lazy<NavBackStackEntry>
) {

    /**
     * The lazy entry is resolved only when extrasProducer is null.
     */
    operator fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: backStackEntry.value.defaultViewModelCreationExtras

}
