/*
 * Builds the tip-selection ViewModel whatever class is requested and casts it to T. The order id
 * and total are read from the fragment when the ViewModel is created, and the repository comes
 * from the fragment's Koin scope.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerTipSelection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import com.elterix.android.bookerobject.Order
import org.koin.android.ext.android.getKoinScope

class CustomerTipSelectionViewModelFactory(
    private val order: Order,
    private val fragment: CustomerTipSelectionFragment
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CustomerTipSelectionViewModel(
            order = order,
            orderId = fragment.orderId,
            orderTotal = fragment.orderTotal,
            repository = fragment.getKoinScope().get<BookerRepository>()
        ) as T
    }
}
