package com.elterix.android.orders.posDesignFlow.closedOrder

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.n_2

class NavGraphExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val backStackEntry: Lazy<n_2>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // Producer extras win. Entry defaults apply when the producer is absent or returns null.
        val extras = extrasProducer?.invoke() ?: backStackEntry.value.defaultViewModelCreationExtras

        return extras
    }

}
