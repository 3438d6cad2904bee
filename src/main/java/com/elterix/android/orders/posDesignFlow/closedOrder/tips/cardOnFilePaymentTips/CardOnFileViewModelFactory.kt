/*
 * Builds the card-on-file tip view model for a ViewModelProvider, taking a BookerRepository from
 * the fragment's Koin scope each time create runs. The requested class is not checked: whatever
 * aClass names, the instance returned is a V2TipCardOnFilePaymentViewModel.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.cardOnFilePaymentTips

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.elterix.android.api.BookerRepository
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.gcPaymentTips.V2TipCardOnFilePaymentViewModel

import org.koin.android.ext.android.getKoinScope

class CardOnFileViewModelFactory(private val fragment: V2TipCardOnFilePaymentFragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        val scope = fragment.getKoinScope()
        return V2TipCardOnFilePaymentViewModel(scope.get<BookerRepository>(BookerRepository::class, null, null)) as T
    }
}
