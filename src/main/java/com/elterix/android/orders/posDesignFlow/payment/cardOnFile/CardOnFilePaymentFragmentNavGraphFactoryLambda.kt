package com.elterix.android.orders.posDesignFlow.payment.cardOnFile

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

// Provides the default view model factory of the navigation graph's back stack entry.
class CardOnFilePaymentFragmentNavGraphFactoryLambda(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> ViewModelProvider.Factory {
    override operator fun invoke(): ViewModelProvider.Factory {
        // The factory comes from the graph's entry, so view models get the entry's default
        // creation support.
        return backStackEntryDelegate.value.defaultViewModelProviderFactory
    }
}
