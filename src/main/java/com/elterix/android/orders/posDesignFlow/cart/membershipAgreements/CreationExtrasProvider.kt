/*
 * Supplies creation extras for building a view model: the producer's result when a producer is
 * given, otherwise the back stack entry's defaults.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

internal class CreationExtrasProvider(
    private val extrasProducer: Function0<CreationExtras>?,
    private val backStackEntry: Lazy<NavBackStackEntry>,
) : Function0<CreationExtras> {
    /**
     * The lazy entry is only read on the fallback path, so a given producer never touches
     * navigation.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: backStackEntry.value.defaultViewModelCreationExtras
}
