/*
 * Supplies view model creation extras, preferring the caller's producer over the back stack
 * entry's defaults.
 */
package com.elterix.android.orders.posDesignFlow.services

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class ServiceFragmentNavGraphCreationExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val backStackEntry: Lazy<NavBackStackEntry>) :
    Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras {
        // The lazy entry is resolved only when no producer was given.
        return extrasProducer?.invoke() ?: backStackEntry.value.defaultViewModelCreationExtras
    }
}
