/*
 * Returns, on each call, the back stack entry for the graph navGraphId from the fragment's
 * NavController.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

class VantiveHandBackNavGraphLambda(
    private val fragment: Fragment,
    @IdRes
    private val navGraphId: Int
) : Function0<NavBackStackEntry> {
  /**
   * Throws IllegalArgumentException if that graph is not on the back stack.
   */
  public override fun invoke(): NavBackStackEntry = fragment.findNavController().getBackStackEntry(navGraphId)
}
