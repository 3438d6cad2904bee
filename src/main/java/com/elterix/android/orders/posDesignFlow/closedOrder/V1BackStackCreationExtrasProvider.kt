/*
 * Gives CreationExtras for a ViewModel request, calling the optional producer first and falling
 * back to the back-stack entry's defaults only when it is null.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

   class V1BackStackCreationExtrasProvider(
      private val extrasProducer: (() -> CreationExtras)?,
      private val backStackEntry: Lazy<NavBackStackEntry>,
   ) : Function0<CreationExtras> {
      override fun invoke(): CreationExtras {
         return extrasProducer?.invoke()
            ?: backStackEntry.value.defaultViewModelCreationExtras
      }
   }
