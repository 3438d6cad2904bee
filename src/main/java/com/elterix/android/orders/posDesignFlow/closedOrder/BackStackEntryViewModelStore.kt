/*
 * Returns the back stack entry's ViewModelStore, so ViewModels live as long as that entry; a null
 * entry throws NullPointerException.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class BackStackEntryViewModelStore(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry?>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
       return backStackEntryDelegate.value!!.viewModelStore
    }
}
