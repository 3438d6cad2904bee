/*
 * Builds the edit-order-item view model, taking its BookerRepository from the owning fragment's
 * Koin scope.
 */
package com.elterix.android.orders.posDesignFlow.editOrderItems

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.elterix.android.api.BookerRepository

import org.koin.android.ext.android.getKoinScope

class EditOrderItemViewModelFactory(private val owner: EditOrderItemFragment) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        // The requested class is never checked, so every request returns this same view model
        // type.
        return EditOrderItemViewModel(
            owner
                .getKoinScope()
                .get<BookerRepository>()
        ) as T
    }

}
