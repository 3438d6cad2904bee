package com.elterix.android.orders.posDesignFlow.gifts

import androidx.navigation.fragment.NavHostFragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

/**
 * Each call resolves the entry again; the other providers take it through a Lazy, so it is fetched
 * once.
 */
class GiftCardsBackStackEntryProvider(
    private val fragment: Fragment,
    private val navGraphId: Int,
) : () -> NavBackStackEntry {
    // Back stack entry of the navigation graph that scopes the view models
    override fun invoke(): NavBackStackEntry = NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
}
