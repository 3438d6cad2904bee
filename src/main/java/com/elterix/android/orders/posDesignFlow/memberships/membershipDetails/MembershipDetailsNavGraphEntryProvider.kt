/*
 * On each call, fetches the back-stack entry for navGraphId from the fragment's NavController,
 * which throws IllegalArgumentException if that graph is not on the back stack.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import androidx.navigation.fragment.NavHostFragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

class MembershipDetailsNavGraphEntryProvider(private val fragment: Fragment, private val navGraphId: Int) :
    () -> NavBackStackEntry by {
    NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
}
