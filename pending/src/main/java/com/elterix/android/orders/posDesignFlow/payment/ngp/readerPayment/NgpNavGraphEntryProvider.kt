package com.elterix.android.orders.posDesignFlow.payment.ngp.readerPayment

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import io.ktor.util.pipeline.h_2

class NgpNavGraphEntryProvider(
    /**
     * The Fragment owning the Nav graph
     */
    private val fragment: Fragment,
    /**
     * The backStackEntry navigation id for the nav graph
     */
    private val navGraphId: Int
) : Function0<NavBackStackEntry?> {
    /**
     * The entry is looked up for navGraphId each time this is invoked. The result is non-null,
     * even though the Function0 type allows null.
     */
    override fun invoke(): NavBackStackEntry {
        return h_2.t(fragment).g(navGraphId)

    }
}
