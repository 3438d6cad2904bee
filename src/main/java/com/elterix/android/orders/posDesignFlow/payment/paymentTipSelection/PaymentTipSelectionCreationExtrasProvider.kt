/*
 * Supplies CreationExtras for view model creation: the given producer's result when it is present
 * and returns non-null, otherwise the back stack entry's default extras, with the lazy entry
 * resolved only in that case.
 */
package com.elterix.android.orders.posDesignFlow.payment.paymentTipSelection

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class PaymentTipSelectionCreationExtrasProvider(
    private val extrasProducer: Function0<CreationExtras>?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke() =
        extrasProducer?.invoke() ?: backStackEntryDelegate.value.defaultViewModelCreationExtras
}
