package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

// Uses the producer's extras when present, else the back stack entry's defaults.
class BackStackEntryCreationExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> CreationExtras {

    /**
     * The fallback applies only when no producer was given, since a producer's result is never
     * null.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: backStackEntryDelegate.value.defaultViewModelCreationExtras
}
