/*
 * Returns the ViewModelStore of a lazily resolved back stack entry, so view models kept there live
 * as long as that entry.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy
import kotlin.jvm.internal.Lambda

class CustomerCreditSelectionFragmentViewModelStoreProvider(private val backStackEntry: Lazy<NavBackStackEntry>) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = backStackEntry.value.viewModelStore
}
