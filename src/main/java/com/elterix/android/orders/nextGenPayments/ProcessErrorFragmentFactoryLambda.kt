/*
 * Supplies the default view model factory of a navigation back stack entry, which is resolved
 * lazily and so must exist when invoked.
 */
package com.elterix.android.orders.nextGenPayments

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy

class ProcessErrorFragmentFactoryLambda(
  private val backStackEntry: Lazy<NavBackStackEntry>,
) : Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory =
      backStackEntry.value.defaultViewModelProviderFactory
}
