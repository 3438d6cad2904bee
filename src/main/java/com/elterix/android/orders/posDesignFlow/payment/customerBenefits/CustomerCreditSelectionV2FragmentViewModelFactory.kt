/*
 * Creates the V2 credit selection view model with a BookerRepository fetched from the fragment's
 * Koin scope.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import org.koin.android.ext.android.getKoinScope

class CustomerCreditSelectionV2FragmentViewModelFactory(private val fragment: CustomerCreditSelectionV2Fragment) : ViewModelProvider.Factory {
    /**
     * aClass is ignored, so each call yields a CustomerCreditSelectionV2ViewModel.
     */
    override fun <T : ViewModel> create(aClass: Class<T>): T =
        CustomerCreditSelectionV2ViewModel(fragment.getKoinScope().get<BookerRepository>()) as T
}
