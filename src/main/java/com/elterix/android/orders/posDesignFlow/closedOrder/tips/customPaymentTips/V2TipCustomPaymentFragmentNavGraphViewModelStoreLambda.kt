/*
 * Exposes the ViewModelStore of the lazily resolved back stack entry, so view models stored there
 * live as long as that entry.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.customPaymentTips

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class V2TipCustomPaymentFragmentNavGraphViewModelStoreLambda(private val backStackEntryDelegate: Lazy<NavBackStackEntry>) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore =  backStackEntryDelegate.value.viewModelStore
}
