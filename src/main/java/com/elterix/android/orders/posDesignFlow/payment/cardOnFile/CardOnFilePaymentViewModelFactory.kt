/*
 * Builds CardOnFilePaymentViewModel with the given card and repository for a ViewModelProvider.
 */
package com.elterix.android.orders.posDesignFlow.payment.cardOnFile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.elterix.android.api.BookerRepository
import com.elterix.android.bookerobject.CustomerCreditCard

class CardOnFilePaymentViewModelFactory (
        private val customerCreditCard: CustomerCreditCard,
        private val repository: BookerRepository
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested modelClass is ignored, so every call returns this view model cast to T.
        return CardOnFilePaymentViewModel(customerCreditCard, repository) as T
    }
}
