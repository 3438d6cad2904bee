/*
 * Hands out the ViewModelStore of a navigation back stack entry, so view models stored there live
 * as long as that entry.
 */
package com.elterix.android.orders.posDesignFlow.payment.check

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class CheckPaymentFragmentBackStackViewModelStoreLambda (
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
    ): () -> ViewModelStore {
    /**
     * The entry is resolved only when the store is first requested.
     */
    override fun invoke() = backStackEntryDelegate.value.viewModelStore
}
