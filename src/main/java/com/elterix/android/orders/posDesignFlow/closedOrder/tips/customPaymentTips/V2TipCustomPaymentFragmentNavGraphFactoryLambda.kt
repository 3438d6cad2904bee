/*
 * Returns the default ViewModelProvider.Factory of the lazily resolved back stack entry. The first
 * read of value runs the entry lookup.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.customPaymentTips

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class V2TipCustomPaymentFragmentNavGraphFactoryLambda(private val backStackEntryDelegate: Lazy<NavBackStackEntry>) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = backStackEntryDelegate.value.defaultViewModelProviderFactory
}
