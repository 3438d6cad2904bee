/*
 * Produces the CreationExtras for a view model, using the caller's producer when one is given and
 * otherwise the navigation back stack entry's defaults.
 */
package com.elterix.android.orders.posDesignFlow.payment.check

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class CheckPaymentFragmentBackStackCreationExtrasLambda (
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
    ): () -> CreationExtras {
    /**
     * The lazy entry is only read when the producer is null, so supplying extras avoids any back
     * stack lookup.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: backStackEntryDelegate.value.defaultViewModelCreationExtras
}
