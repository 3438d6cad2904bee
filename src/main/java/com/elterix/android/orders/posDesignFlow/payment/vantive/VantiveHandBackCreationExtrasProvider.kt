/*
 * Supplies CreationExtras for view model creation: the producer's result when one is given and
 * returns non-null, otherwise the back stack entry's default extras, resolving the lazy entry only
 * then.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class VantiveHandBackCreationExtrasProvider(
    private val extrasProducer: Function0<CreationExtras>?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke() =
        extrasProducer?.invoke() ?: backStackEntryDelegate.value.defaultViewModelCreationExtras
}
