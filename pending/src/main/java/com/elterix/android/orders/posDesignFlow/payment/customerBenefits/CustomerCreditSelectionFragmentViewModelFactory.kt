/*
 * Builds the credit selection view model, taking BookerRepository from the fragment's Koin scope
 * each time create runs.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import org.koin.android.ext.android.getKoinScope

class CustomerCreditSelectionFragmentViewModelFactory(private val fragment: CustomerCreditSelectionFragment) : ViewModelProvider.Factory {
    /**
     * aClass is never consulted, so every request yields a CustomerCreditSelectionViewModel.
     */
    override fun <T : ViewModel> create(aClass: Class<T>): T = CustomerCreditSelectionViewModel(fragment.getKoinScope().get<BookerRepository>()) as T
}
