/*
 * Builds the signature review view model for ViewModelProvider from the held fragment's
 * paymentItem argument, which is read only when create runs; modelClass is not consulted.
 */
package com.elterix.android.orders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.orders.CreditCardSignatureReviewFragment.CreditCardSignatureReviewViewModel

class CreditCardSignatureReviewViewModelFactory(val fragment: CreditCardSignatureReviewFragment) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CreditCardSignatureReviewViewModel(fragment.args.paymentItem) as T
    }
}
