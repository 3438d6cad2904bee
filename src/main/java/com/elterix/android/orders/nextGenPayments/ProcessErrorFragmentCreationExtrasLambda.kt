/*
 * Supplies CreationExtras for a view model scoped to a navigation back stack entry.
 */
package com.elterix.android.orders.nextGenPayments

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class ProcessErrorFragmentCreationExtrasLambda(
  private val extrasProducer: (() -> CreationExtras?)?,
  private val backStackEntry: Lazy<NavBackStackEntry>
) : Function0<CreationExtras> {
    /**
     * Uses the caller's producer first; the lazy entry is resolved only when that producer is
     * absent or returns null.
     */
    override operator fun invoke(): CreationExtras =
    extrasProducer?.invoke() ?: backStackEntry.value.defaultViewModelCreationExtras
}
