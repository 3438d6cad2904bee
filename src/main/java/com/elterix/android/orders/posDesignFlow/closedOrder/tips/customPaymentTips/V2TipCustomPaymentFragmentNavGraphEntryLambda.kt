/*
 * Finds the back stack entry for navGraphId through the fragment's NavController.
 * getBackStackEntry throws IllegalArgumentException when that graph is not on the back stack.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.customPaymentTips

import androidx.navigation.fragment.NavHostFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

class V2TipCustomPaymentFragmentNavGraphEntryLambda(private val fragment: Fragment,
                                                    private val navGraphId:Int) :
    Function0<NavBackStackEntry> {
    override fun invoke(): NavBackStackEntry =  NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
}
