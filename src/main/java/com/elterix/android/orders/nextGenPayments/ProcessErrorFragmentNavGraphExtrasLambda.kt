/*
 * Produces CreationExtras for building a ViewModel, preferring the caller's producer and otherwise
 * using the defaults of a lazily resolved back stack entry.
 */
package com.elterix.android.orders.nextGenPayments

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

internal class ProcessErrorFragmentNavGraphExtrasLambda(private val extrasProducer: (() -> CreationExtras)?, private val backStackEntryDelegate: Lazy<NavBackStackEntry>) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        val extrasProducer = this.extrasProducer;
        // A missing producer, or a null result from it, falls through to the back stack entry.
        if (extrasProducer != null) {
            val result = extrasProducer.invoke();
            if (result != null) {
                return result;
            }
        }

        val backStackEntry: NavBackStackEntry = backStackEntryDelegate.value;
        return backStackEntry.defaultViewModelCreationExtras;
    }
}
