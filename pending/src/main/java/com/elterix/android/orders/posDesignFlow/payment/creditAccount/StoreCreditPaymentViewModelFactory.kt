/*
 * Builds the store credit payment view model with a BookerRepository taken from the fragment's
 * Koin scope.
 */
package com.elterix.android.orders.posDesignFlow.payment.creditAccount

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.elterix.android.api.BookerRepository
import com.elterix.android.orders.posDesignFlow.payment.giftCertificate.StoreCreditPaymentViewModel

import org.koin.android.ext.android.getKoinScope

class StoreCreditPaymentViewModelFactory(
    private val fragment: StoreCreditPaymentFragment,
) : ViewModelProvider.Factory {
    /**
     * The requested class is never checked, so every request gets this same view model, cast
     * unchecked to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        return StoreCreditPaymentViewModel(
            fragment.getKoinScope().get<BookerRepository>(),
        ) as T
    }
}
