/*
 * Creates the customer credit selection view model, injecting a BookerRepository from the
 * fragment's Koin scope.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.elterix.android.api.BookerRepository

import org.koin.android.ext.android.getKoinScope

class CustomerCreditSelectionViewModelFactory(
    private val fragment: CustomerCreditSelectionFragment,
) : ViewModelProvider.Factory {
    /**
     * aClass is ignored; every call yields this view model type, unchecked-cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        return CustomerCreditSelectionViewModel(
            fragment.getKoinScope().get<BookerRepository>(),
        ) as T
    }
}
