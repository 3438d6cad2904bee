/*
 * Builds a CashPaymentViewModel, cast to whatever T is requested. The BookerRepository comes from
 * the fragment's Koin scope and is looked up on each create call, not when the factory is
 * constructed.
 */
package com.elterix.android.orders.posDesignFlow.payment.cash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import org.koin.android.ext.android.getKoinScope

class CashPaymentViewModelFactory(private val fragment: CashPaymentFragment) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(aClass: Class<T>) : T {

            val repository: BookerRepository = fragment.getKoinScope().get()
            return CashPaymentViewModel(
                repository
            ) as T
        }
    }
