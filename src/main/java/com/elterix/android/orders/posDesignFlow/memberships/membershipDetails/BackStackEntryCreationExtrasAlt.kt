package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

// Uses the producer's extras when present, else the back stack entry's defaults.
class BackStackEntryCreationExtrasAlt(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> CreationExtras {

    /**
     * With a producer its extras are always used; without one, the entry's default extras apply.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: backStackEntryDelegate.value.defaultViewModelCreationExtras
}
