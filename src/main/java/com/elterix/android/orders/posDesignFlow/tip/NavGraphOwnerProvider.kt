package com.elterix.android.orders.posDesignFlow.tip

import navigation.NavigationHelper

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry

class NavGraphOwnerProvider(private val fragment: Fragment, private val navGraphId: Int): () -> NavBackStackEntry {
    override fun invoke(): NavBackStackEntry {
        // Looked up with navGraphId on every call, not cached.
        return NavigationHelper.findNavController(fragment).getBackStackEntry(navGraphId)
    }
}
