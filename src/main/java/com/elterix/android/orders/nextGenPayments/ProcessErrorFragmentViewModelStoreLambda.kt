/*
 * Supplies the ViewModelStore of a lazily resolved back stack entry, so view models live as long
 * as that entry.
 */
package com.elterix.android.orders.nextGenPayments

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class ProcessErrorFragmentViewModelStoreLambda(
  private val backStackEntry: Lazy<NavBackStackEntry>
) :
    Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore = backStackEntry.value.viewModelStore
}
