/*
 * Returns the default ViewModelProvider.Factory of a navigation back-stack entry; because the
 * entry is a Lazy, it is resolved only when first invoked.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

   class BackStackViewModelFactoryProvider(
      private val backStackEntry: Lazy<NavBackStackEntry>,
   ) : Function0<ViewModelProvider.Factory> {
      override fun invoke(): ViewModelProvider.Factory {
         return backStackEntry.value.defaultViewModelProviderFactory
      }
   }
