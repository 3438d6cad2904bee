package com.elterix.android.orders.posDesignFlow.payment.giftCertificate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.elterix.android.api.BookerRepository

import org.koin.android.ext.android.getKoinScope

/**
 * A custom ViewModelProvider.Factory for creating GiftCertificatePaymentViewModel instances.
 *
 * @param fragment The GiftCertificatePaymentFragment instance, which is used to get the Koin scope.
 */
class GiftCertificateViewModelFactory(private val fragment: GiftCertificatePaymentFragment) : ViewModelProvider.Factory {

    /**
     * The create method is called by the ViewModelProvider to handle the instantiation of the ViewModel.
     * It uses the fragment's Koin scope to get the required dependencies and then creates the requested ViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so every request yields a GiftCertificatePaymentViewModel; the
        // unchecked cast fails only where a caller uses another type. The repository comes from
        // the fragment's Koin scope on each create.
        return GiftCertificatePaymentViewModel(
            // Retrieve the BookerRepository instance from the Koin scope.
            fragment.getKoinScope().get<BookerRepository>()
        ) as T
    }
}
