package com.elterix.android.orders.posDesignFlow.specials

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class NavGraphExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntry: Lazy<NavBackStackEntry>
) : () -> CreationExtras {

    // Falls back to the back stack entry's extras when no producer is given or it yields none.
    override fun invoke(): CreationExtras {
        // A non-null producer result wins, and then the lazy entry is never touched.
        return extrasProducer?.invoke()
            ?: backStackEntry.value.defaultViewModelCreationExtras
    }

}
