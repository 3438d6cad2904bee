/*
 * View model factory that builds V2TipPaymentSelectionViewModel with a BookerRepository taken from
 * the fragment's Koin scope.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import org.koin.android.ext.android.getKoinScope

class V2TipPaymentSelectionViewModelFactory(private val fragment: V2TipPaymentSelectionFragment) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        // The class argument is never consulted, so each call returns a new
        // V2TipPaymentSelectionViewModel cast to T.
        return V2TipPaymentSelectionViewModel(
            fragment.getKoinScope()
                .get(BookerRepository::class, null, null)
        ) as T
    }
}
