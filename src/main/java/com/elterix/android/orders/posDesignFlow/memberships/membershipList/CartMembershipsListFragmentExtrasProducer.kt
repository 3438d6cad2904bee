/*
 * Uses the supplied producer's extras when one is given; only otherwise does it resolve the lazy
 * back stack entry and return that entry's default creation extras.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipList

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class CartMembershipsListFragmentExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: backStackEntryDelegate.value.defaultViewModelCreationExtras
}
