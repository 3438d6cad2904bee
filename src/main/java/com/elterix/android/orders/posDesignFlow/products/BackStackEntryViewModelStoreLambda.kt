/*
 * Supplies the view model store of a lazily resolved back stack entry.
 */
package com.elterix.android.orders.posDesignFlow.products

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class BackStackEntryViewModelStoreLambda(private val backStackEntryDelegate: Lazy<*>) : () -> ViewModelStore {
    /**
     * Any non-NavBackStackEntry value fails the cast.
     */
    override fun invoke(): ViewModelStore = (backStackEntryDelegate.value as NavBackStackEntry).viewModelStore
}
