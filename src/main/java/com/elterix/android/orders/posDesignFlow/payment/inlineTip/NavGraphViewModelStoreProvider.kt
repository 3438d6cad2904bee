/*
 * Returns the back stack entry's ViewModelStore, so ViewModels kept there live as long as that
 * graph's entry.
 */
package com.elterix.android.orders.posDesignFlow.payment.inlineTip

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

class NavGraphViewModelStoreProvider(private val backStackEntry: Lazy<NavBackStackEntry>) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return backStackEntry.value.viewModelStore
    }

}
