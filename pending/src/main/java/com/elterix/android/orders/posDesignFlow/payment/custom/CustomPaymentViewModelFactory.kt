/*
 * Builds a CustomPaymentViewModel for the fragment and resolves its BookerRepository from the
 * fragment's Koin scope each time a model is created.
 */
package com.elterix.android.orders.posDesignFlow.payment.custom

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.elterix.android.api.BookerRepository

import org.koin.android.ext.android.getKoinScope
import org.koin.core.scope.Scope

class CustomPaymentViewModelFactory(
    private val fragment: CustomPaymentFragment
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val fragmentScope: Scope = fragment.getKoinScope()
        // Every call returns a CustomPaymentViewModel, whatever modelClass asks for, cast to T.
        return CustomPaymentViewModel(
            fragmentScope.get<BookerRepository>()
        ) as T
    }
}
