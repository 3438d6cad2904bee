/*
 * Creates the cash tip payment view model for its fragment and ignores which class was requested.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.cashPaymentTips

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.elterix.android.api.BookerRepository

import org.koin.android.ext.android.getKoinScope

internal class CashPaymentViewModelFactory(private val fragment: V2TipCashPaymentFragment) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        // The BookerRepository comes from the fragment's Koin scope with no qualifier or
        // parameters, and the result is cast to T without a check.
        return V2TipCashPaymentViewModel(
            fragment.getKoinScope().get(
                BookerRepository::class,
                null,
                null
            )
        ) as T
    }
}
