package com.elterix.android.orders.posDesignFlow.closedOrder

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.n_2

class NavGraphFactoryProvider(private val backStackEntry: Lazy<n_2>) :
    () -> ViewModelProvider.Factory {

    /**
     * Forces backStackEntry on the first call and returns its n as is.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return backStackEntry.value.n
    }

}
