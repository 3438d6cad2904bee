/*
 * Builds VantiveSwipeCreditCardPaymentViewModel from the payment reader package for
 * V2VantiveSwipePaymentFragment, using a BookerRepository from that fragment's Koin scope;
 * V2VantiveSwipePaymentViewModelFactory serves the same fragment with a different view model.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.vantiveSwipePaymentTips

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.elterix.android.api.BookerRepository
import com.elterix.android.orders.posDesignFlow.payment.vantive.reader.VantiveSwipeCreditCardPaymentViewModel

import org.koin.android.ext.android.getKoinScope

class VantiveSwipeCreditCardPaymentViewModelFactory(private val fragment: V2VantiveSwipePaymentFragment): ViewModelProvider.Factory{
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        // aClass is not read, and the result is cast to T.
        return VantiveSwipeCreditCardPaymentViewModel(fragment.getKoinScope().get<BookerRepository>()) as T
    }
}
