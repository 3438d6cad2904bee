/*
 * Gives the ViewModelStore of a lazily resolved back stack entry, so ViewModels stored there share
 * that entry's lifetime.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class VantiveHandBackViewModelStoreLambda(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : Function0<ViewModelStore> {
  public override fun invoke(): ViewModelStore = backStackEntryDelegate.value.viewModelStore
}
