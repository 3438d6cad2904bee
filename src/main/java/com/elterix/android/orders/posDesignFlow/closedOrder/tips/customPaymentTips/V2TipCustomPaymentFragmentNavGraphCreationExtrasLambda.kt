/*
 * Supplies CreationExtras for a view model scoped to a navigation graph. It uses the producer's
 * result when a producer exists and returns non-null, and otherwise falls back to the back stack
 * entry's default extras.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.customPaymentTips

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class V2TipCustomPaymentFragmentNavGraphCreationExtrasLambda(private val extrasProducer: (() -> CreationExtras?)?,
                                                    private val backStackEntryDelegate: Lazy<NavBackStackEntry>) :
    Function0<CreationExtras> {
    /**
     * Only the fallback path reads backStackEntryDelegate.value, which triggers the lazy lookup.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
            ?: backStackEntryDelegate.value.defaultViewModelCreationExtras
}
