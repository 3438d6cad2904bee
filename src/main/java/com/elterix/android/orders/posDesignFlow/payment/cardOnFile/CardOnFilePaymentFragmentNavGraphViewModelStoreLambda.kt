package com.elterix.android.orders.posDesignFlow.payment.cardOnFile

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

// Provides the view model store of the navigation graph's back stack entry.
class CardOnFilePaymentFragmentNavGraphViewModelStoreLambda(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore {
        // Resolving the lazy entry here delays the back stack lookup until the store is first
        // needed.
        return backStackEntryDelegate.value.viewModelStore
    }
}
