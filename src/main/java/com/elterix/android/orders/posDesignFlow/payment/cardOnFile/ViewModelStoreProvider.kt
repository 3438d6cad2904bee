/*
 * Supplies the ViewModelStore of a navigation back-stack entry, which scopes ViewModels to that
 * entry; the Lazy entry is read at call time.
 */
package com.elterix.android.orders.posDesignFlow.payment.cardOnFile

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class ViewModelStoreProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = backStackEntryDelegate.value.viewModelStore
}
