/*
 * Supplies creation extras from the given producer when it returns some, otherwise the back stack
 * entry's defaults, resolving that lazy entry only in that case.
 */
package com.elterix.android.orders.posDesignFlow.payment.inlineTip

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

class NavGraphCreationExtrasProvider(private val extrasProducer: (() -> CreationExtras?)?, private val backStackEntry: Lazy<NavBackStackEntry>) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: backStackEntry.value.defaultViewModelCreationExtras
    }

}
