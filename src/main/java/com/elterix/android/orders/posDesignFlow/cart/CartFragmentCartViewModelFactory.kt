/*
 * Creates CartViewModel for a ViewModelProvider, taking its BookerRepository from the cart
 * fragment's Koin scope.
 */
package com.elterix.android.orders.posDesignFlow.cart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import org.koin.android.ext.android.getKoinScope

class CartFragmentCartViewModelFactory(
    private val fragment: CartFragment
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        // Looked up inside create, so the lookup happens only when the provider has no stored
        // instance yet.
        val bookerRepository: BookerRepository = fragment.getKoinScope().get(BookerRepository::class, null, null)
        // The requested class is not checked, so every call yields a CartViewModel.
        return CartViewModel(bookerRepository) as T
    }
}
