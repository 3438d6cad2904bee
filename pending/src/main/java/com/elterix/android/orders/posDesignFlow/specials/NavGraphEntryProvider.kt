package com.elterix.android.orders.posDesignFlow.specials

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import io.ktor.util.pipeline.h_2

// Resolves the back stack entry of the navigation graph that scopes the view model.
class NavGraphEntryProvider(private val fragment: Fragment, private val navGraphId: Int) :
    () -> NavBackStackEntry {

    override fun invoke(): NavBackStackEntry {
        // Resolves anew on every call; nothing here caches the entry.
        return h_2.t(fragment).g(navGraphId)
    }

}
