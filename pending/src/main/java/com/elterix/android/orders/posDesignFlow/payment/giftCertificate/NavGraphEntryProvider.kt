/*
 * Returns, as a no-argument function, the back stack entry of the given navigation graph, found
 * through the NavController that hosts the fragment.
 */
package com.elterix.android.orders.posDesignFlow.payment.giftCertificate

import androidx.navigation.fragment.NavHostFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

class NavGraphEntryProvider(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> NavBackStackEntry {
    /**
     * The lookup runs again on each call and throws if that graph is not on the back stack.
     */
    override fun invoke(): NavBackStackEntry {
        // findNavController().getBackStackEntry(navGraphId)
        return NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
    }
}
