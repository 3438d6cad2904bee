/*
 * Builds the tip card-on-file payment view model for the fragment, resolving its BookerRepository
 * from the fragment's Koin scope each time create runs.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.cardOnFilePaymentTips

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.gcPaymentTips.V2TipCardOnFilePaymentViewModel
import org.koin.android.ext.android.getKoinScope

class CardOnFilePaymentViewModelFactory(private val fragment: V2TipCardOnFilePaymentFragment) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        // Returns V2TipCardOnFilePaymentViewModel whatever class is requested, through an
        // unchecked cast to T.
        return V2TipCardOnFilePaymentViewModel(fragment.getKoinScope().get<BookerRepository>()) as T
    }
}
