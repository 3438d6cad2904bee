/*
 * Returns the back-stack entry's ViewModelStore at call time, so ViewModels created through it are
 * kept under that navigation entry.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

   class V1BackStackViewModelStoreProvider(
      private val backStackEntry: Lazy<NavBackStackEntry>,
   ) : Function0<ViewModelStore> {
      override fun invoke(): ViewModelStore {
         return backStackEntry.value.viewModelStore
      }
   }
