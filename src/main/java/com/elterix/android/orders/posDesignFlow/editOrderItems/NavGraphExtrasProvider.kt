/*
 * Supplies view model creation extras: the optional producer's result when non-null, otherwise the
 * back-stack entry's defaults, which resolves the lazy entry.
 */
package com.elterix.android.orders.posDesignFlow.editOrderItems

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class NavGraphExtrasProvider(private val extrasProducer:(() -> CreationExtras?)?, private val backStackEntry:Lazy<NavBackStackEntry>)
    :() -> CreationExtras {
    override fun invoke(): CreationExtras =
       extrasProducer?.invoke()
        ?: backStackEntry.value.defaultViewModelCreationExtras

}
