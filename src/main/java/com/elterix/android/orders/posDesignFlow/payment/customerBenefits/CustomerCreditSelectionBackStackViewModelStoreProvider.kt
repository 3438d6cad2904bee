/*
 * Supplies the view model store held by a navigation back-stack entry.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

class CustomerCreditSelectionBackStackViewModelStoreProvider(
    private val backStackEntry: Lazy<NavBackStackEntry>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The lazy entry is resolved on the first call only.
        return backStackEntry.value.viewModelStore
    }
}
