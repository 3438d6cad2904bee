/*
 * Whatever class is requested, the factory returns a new CustomerProfileInfoViewModel cast to T.
 * It is built with the BookerRepository resolved from the fragment's Koin scope, and the
 * suppressed unchecked cast is not checked when `create` returns.
 */
package com.elterix.android.customer.photos

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import com.elterix.android.customer.Info.CustomerProfileInfoViewModel
import org.koin.android.ext.android.getKoinScope

class CustomerProfilePhotoViewModelFactory(private val fragment: CustomerProfilePhotoFragment) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CustomerProfileInfoViewModel(
            fragment.getKoinScope().get<BookerRepository>()
        ) as T
    }
}
