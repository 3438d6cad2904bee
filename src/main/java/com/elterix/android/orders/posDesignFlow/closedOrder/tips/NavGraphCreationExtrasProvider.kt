/*
 * Supplies view model CreationExtras, preferring the optional producer's result and otherwise
 * using the lazily resolved back stack entry's defaults.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class NavGraphCreationExtrasProvider(private val extrasProducer: Function0<CreationExtras?>?, private val backStackEntryDelegate: Lazy<NavBackStackEntry>) :
    Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras {
        val extras: CreationExtras?
        if (extrasProducer != null) {
            extras = extrasProducer.invoke()
            // A null result falls through to the entry defaults, the same as having no producer.
            if (extras != null) {
                return extras
            }
        }
        return backStackEntryDelegate.value.defaultViewModelCreationExtras
    }
}
