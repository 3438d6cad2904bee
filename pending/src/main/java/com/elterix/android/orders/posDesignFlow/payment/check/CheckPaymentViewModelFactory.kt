/*
 * Builds a CheckPaymentViewModel, taking its BookerRepository from the fragment's Koin scope each
 * time create runs.
 */
package com.elterix.android.orders.posDesignFlow.payment.check

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import org.koin.android.ext.android.getKoinScope

class CheckPaymentViewModelFactory(
    private val fragment: CheckPaymentFragment
) : ViewModelProvider.Factory {
    /**
     * The requested class is never checked, so callers must ask for CheckPaymentViewModel or the
     * cast fails where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T: ViewModel> create(aClass: Class<T>): T =
        CheckPaymentViewModel(
            fragment.getKoinScope().get<BookerRepository>()
        ) as T
}
