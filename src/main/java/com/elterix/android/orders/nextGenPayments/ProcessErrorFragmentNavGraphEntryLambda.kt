/*
 * Resolves, on each call, the back stack entry for the given graph id through the fragment's
 * NavController.
 */
package com.elterix.android.orders.nextGenPayments

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

internal class ProcessErrorFragmentNavGraphEntryLambda(private val fragment: Fragment, private val navGraphId: Int) : () -> NavBackStackEntry {

    override fun invoke(): NavBackStackEntry {
        // Throws when no entry with this id is on the back stack.
        return fragment.findNavController().getBackStackEntry(this.navGraphId);
    }
}
