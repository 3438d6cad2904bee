/*
 * Builds the closed-order view model for whatever class is requested, taking the repository from
 * the given fragment's Koin scope and casting the result to the requested type.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import org.koin.android.ext.android.getKoinScope

class ClosedOrderViewModelFactory(private val fragment: ClosedOrderFragment)
    : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        return ClosedOrderViewModel(fragment.getKoinScope().get<BookerRepository>()) as T
    }
}
