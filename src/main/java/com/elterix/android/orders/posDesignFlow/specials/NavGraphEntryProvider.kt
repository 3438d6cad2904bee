package com.elterix.android.orders.posDesignFlow.specials

import androidx.navigation.fragment.NavHostFragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

// Resolves the back stack entry of the navigation graph that scopes the view model.
class NavGraphEntryProvider(private val fragment: Fragment, private val navGraphId: Int) :
    () -> NavBackStackEntry {

    override fun invoke(): NavBackStackEntry {
        // Resolves anew on every call; nothing here caches the entry.
        return NavHostFragment.findNavController(fragment).getBackStackEntry(navGraphId)
    }

}
