/*
 * Returns the view model store of the back stack entry, so view models kept there live as long as
 * that entry.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.processPayment

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy
import kotlin.jvm.functions.Function0

class ProcessPaymentCompleteViewModelStoreProvider(private val backStackEntry: Lazy<NavBackStackEntry>) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return backStackEntry.value.viewModelStore
    }
}
