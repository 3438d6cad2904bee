/*
 * Creates the custom tip payment view model for its fragment, taking BookerRepository from the
 * fragment's Koin scope with no qualifier or parameters. The requested class is ignored and the
 * cast to T is unchecked.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.customPaymentTips

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.elterix.android.api.BookerRepository

import org.koin.android.ext.android.getKoinScope

internal class CustomPaymentViewModelFactory(private val fragment: V2TipCustomPaymentFragment) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        return V2TipCustomPaymentViewModel(
            fragment.getKoinScope().get(BookerRepository::class, null, null)
        ) as T
    }
}
