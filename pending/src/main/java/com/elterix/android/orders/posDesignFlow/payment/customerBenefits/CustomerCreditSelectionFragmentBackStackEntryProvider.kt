/*
 * Returns, on each call, the back stack entry for the navigation graph with the given id, using
 * the controller that hosts the fragment.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import androidx.navigation.fragment.NavHostFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import kotlin.jvm.internal.Lambda

class CustomerCreditSelectionFragmentBackStackEntryProvider(private val fragment: Fragment, private val navGraphId: Int) : Lambda<NavBackStackEntry>(0),
    Function0<NavBackStackEntry> {
    /**
     * getBackStackEntry throws IllegalArgumentException when that graph is not on the back stack.
     */
    override fun invoke(): NavBackStackEntry = NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
}
