package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import io.ktor.util.pipeline.h_2

/**
 * Looks up the back stack entry for navGraphId again on every call.
 */
class NavGraphEntryProvider(private val fragment: Fragment, private val navGraphId: Int) :
    () -> NavBackStackEntry by {
    h_2.t(fragment).g(navGraphId)
}
