/*
 * Builds ManuallyEnteredCreditCardPaymentViewModel with a BookerRepository taken from the
 * fragment's Koin scope, whatever class is requested.
 */
package com.elterix.android.orders.posDesignFlow.payment.manuallyEnteredCreditCard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import org.koin.android.ext.android.getKoinScope

internal class ViewModelFactory(
    private val fragment: ManuallyEnteredCreditCardPaymentFragment
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, so the result only fits requests for
     * ManuallyEnteredCreditCardPaymentViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ManuallyEnteredCreditCardPaymentViewModel(
            fragment.getKoinScope().get<BookerRepository>(null, null)
        ) as T
    }
}
