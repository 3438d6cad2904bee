/*
 * Builds a V2TipCustomPaymentViewModel with a BookerRepository taken from the fragment's Koin
 * scope. aClass is never consulted, so every call returns this view model cast unchecked to T.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.customPaymentTips

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import org.koin.android.ext.android.getKoinScope

class V2TipCustomPaymentFragmentViewModelFactory(private val fragment: V2TipCustomPaymentFragment) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return V2TipCustomPaymentViewModel(
            fragment.getKoinScope().get<BookerRepository>()) as T
    }
}
