/*
 * Produces view model creation extras from the given producer, or else from the back stack entry's
 * defaults.
 */
package com.elterix.android.orders.posDesignFlow.products

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class NavGraphCreationExtrasLambda(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntryDelegate: Lazy<*>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // The entry is resolved only when extrasProducer is null.
        return extrasProducer?.invoke() ?: (backStackEntryDelegate.value as NavBackStackEntry).defaultViewModelCreationExtras
    }
}
