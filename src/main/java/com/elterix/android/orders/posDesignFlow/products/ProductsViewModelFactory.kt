/*
 * Serves as the ViewModelProvider factory whose every create call yields a new ProductsViewModel.
 */
package com.elterix.android.orders.posDesignFlow.products

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.elterix.android.api.BookerRepository

import org.koin.android.ext.android.getKoinScope

//
// Creates the ProductsViewModel with the repository taken from the fragment's Koin scope
//
class ProductsViewModelFactory(private val sortedProductsFragment: ProductsFragment) : ViewModelProvider.Factory {

    /**
     * create ignores aClass, so the unchecked cast is only correct when ProductsViewModel is
     * requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        return ProductsViewModel(
            sortedProductsFragment.getKoinScope().get<BookerRepository>()
        ) as T
    }
}
