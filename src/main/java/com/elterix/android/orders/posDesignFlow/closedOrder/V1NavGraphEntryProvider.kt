/*
 * Finds the back-stack entry for navGraphId through the fragment's NavController on each call;
 * getBackStackEntry throws IllegalArgumentException if that destination is not on the back stack.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import androidx.navigation.fragment.NavHostFragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

   class V1NavGraphEntryProvider(
      private val fragment: Fragment,
      private val navGraphId: Int,
   ) : Function0<NavBackStackEntry> {
      override fun invoke(): NavBackStackEntry {
         return NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
      }
   }
