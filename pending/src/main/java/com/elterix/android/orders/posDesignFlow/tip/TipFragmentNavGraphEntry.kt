package com.elterix.android.orders.posDesignFlow.tip

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import io.ktor.util.pipeline.h_2

class TipFragmentNavGraphEntry(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> NavBackStackEntry {

    override fun invoke(): NavBackStackEntry {
        // Invoked as a producer; every call resolves the entry again from fragment and navGraphId.
        return h_2.t(fragment).g(navGraphId)
    }
}
