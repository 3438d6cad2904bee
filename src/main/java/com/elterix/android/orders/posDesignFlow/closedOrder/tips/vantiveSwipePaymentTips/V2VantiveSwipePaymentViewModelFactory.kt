/*
 * Builds V2VantiveSwipePaymentViewModel for V2VantiveSwipePaymentFragment, resolving its
 * BookerRepository from that fragment's Koin scope.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.vantiveSwipePaymentTips

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.elterix.android.api.BookerRepository

import org.koin.android.ext.android.getKoinScope

class V2VantiveSwipePaymentViewModelFactory(private val fragment: V2VantiveSwipePaymentFragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        // Any requested class gets this view model, cast to T without checking aClass.
        return V2VantiveSwipePaymentViewModel(fragment.getKoinScope().get<BookerRepository>()) as T
    }
}
