package com.elterix.android.orders.posDesignFlow.payment.cardOnFile

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

// Uses the given extras producer when it yields extras, else the back stack entry's defaults.
class CardOnFilePaymentFragmentNavGraphCreationExtrasLambda(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> CreationExtras {
    override operator fun invoke(): CreationExtras {
        // A null producer and a producer returning null both fall back to the entry's default
        // extras.
        return extrasProducer?.invoke()
            ?: backStackEntryDelegate.value.defaultViewModelCreationExtras
    }
}
