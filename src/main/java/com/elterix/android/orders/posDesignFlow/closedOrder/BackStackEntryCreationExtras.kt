/*
 * Supplies ViewModel creation extras, preferring the caller's producer and otherwise taking the
 * back stack entry's defaults.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class BackStackEntryCreationExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry?>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // The lazy entry is read only when no producer was passed; a null entry then throws
        // NullPointerException.
        return extrasProducer?.invoke()
            ?: backStackEntryDelegate.value!!.defaultViewModelCreationExtras
    }
}
