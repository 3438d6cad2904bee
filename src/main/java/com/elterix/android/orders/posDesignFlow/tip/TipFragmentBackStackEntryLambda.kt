/*
 * Looks up the back stack entry of the navigation graph with id navGraphId through the fragment's
 * NavController each time it is invoked, and can be passed wherever a function that returns a
 * NavBackStackEntry is expected.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

import androidx.navigation.fragment.NavHostFragment

import kotlin.jvm.internal.Lambda

/**
 * [NavBackStackEntry] of the navigation graph with id [navGraphId]
 */
class TipFragmentBackStackEntryLambda(
    private val fragment: Fragment,
    private val navGraphId: Int
) : Lambda<NavBackStackEntry>(0), () -> NavBackStackEntry {
    /**
     * If the fragment has no NavController, findNavController throws IllegalStateException. If no
     * entry with navGraphId is on the back stack, getBackStackEntry throws
     * IllegalArgumentException.
     */
    override fun invoke(): NavBackStackEntry =
        NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
}
