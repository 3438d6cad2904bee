/*
 * Supplies the view model store owned by a navigation back-stack entry.
 */
package com.elterix.android.orders.posDesignFlow.payment.creditAccount

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

class StoreCreditPaymentBackStackViewModelStoreProvider(
    private val backStackEntry: Lazy<NavBackStackEntry>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The first read of value resolves the lazy entry; later calls reuse it.
        return backStackEntry.value.viewModelStore
    }
}
