/*
 * On each call, finds the back stack entry for the given graph id through the fragment's nav
 * controller, so that graph must be on the back stack.
 */
package com.elterix.android.orders.posDesignFlow.services

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

class ServiceFragmentNavBackStackEntryProvider(private val fragment: Fragment, private val navGraphId: Int) :
    Function0<NavBackStackEntry> {
    override operator fun invoke(): NavBackStackEntry {
        return fragment.findNavController().getBackStackEntry(navGraphId)
    }
}
