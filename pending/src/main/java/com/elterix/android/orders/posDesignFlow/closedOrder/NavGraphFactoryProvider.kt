/*
 * Acts as a function that yields a view-model factory read from a navigation back-stack entry,
 * which is resolved lazily on the first call.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class NavGraphFactoryProvider(private val backStackEntry: Lazy<NavBackStackEntry>) :
    () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return backStackEntry.value.n
    }

}
