/*
 * Returns the ViewModelStore of a lazily resolved back stack entry, so view models kept there last
 * as long as that entry.
 */
package com.elterix.android.orders.posDesignFlow.payment.custom

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

class NavGraphViewModelStoreProvider(
    private val backStackEntry: Lazy<NavBackStackEntry>
) {
    operator fun invoke(): ViewModelStore = backStackEntry.value.viewModelStore
}
