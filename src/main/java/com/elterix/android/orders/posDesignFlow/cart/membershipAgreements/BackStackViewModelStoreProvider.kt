/*
 * Supplies the view model store of a navigation back stack entry; the lazy entry is resolved on
 * the first call.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

internal class BackStackViewModelStoreProvider(
    private val backStackEntry: Lazy<NavBackStackEntry>,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = backStackEntry.value.viewModelStore
}
