/*
 * Builds a RefundOrderViewModel for any requested class, using a BookerRepository from the
 * fragment's Koin scope. Asking for another type surfaces as a ClassCastException where the result
 * is used.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import org.koin.android.ext.android.getKoinScope

class RefundOrderFragmentV1ViewModelFactory(private val fragment: RefundOrderFragmentV1) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(aClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return RefundOrderViewModel(fragment.getKoinScope().get<BookerRepository>()) as T
    }
}
