/*
 * Returns the back stack entry's view model store, so view models kept there live as long as that
 * entry.
 */
package com.elterix.android.orders.posDesignFlow.services

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class ServiceFragmentNavGraphViewModelStoreProvider(private val backStackEntry: Lazy<NavBackStackEntry>) : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        return backStackEntry.value.viewModelStore
    }
}
