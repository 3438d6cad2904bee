/*
 * Builds a V2TipManualCCPaymentViewModel with a BookerRepository taken from the fragment's Koin
 * scope. aClass is never consulted, so every call returns this view model cast unchecked to T.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.manualCCPaymentTips

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import org.koin.android.ext.android.getKoinScope

class V2TipManualCCPaymentFragmentViewModelFactory(private val fragment: V2TipManualCCPaymentFragment) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return V2TipManualCCPaymentViewModel(
            fragment.getKoinScope().get<BookerRepository>()) as T
    }
}
