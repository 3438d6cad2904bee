/*
 * Returns the back stack entry's view model store, so view models created from it belong to that
 * entry rather than to the fragment.
 */
package com.elterix.android.orders.posDesignFlow.payment.manuallyEnteredCreditCard

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

internal class NavGraphViewModelStoreProvider(
    private val backStackEntry: Lazy<NavBackStackEntry>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return backStackEntry.value.viewModelStore
    }
}
