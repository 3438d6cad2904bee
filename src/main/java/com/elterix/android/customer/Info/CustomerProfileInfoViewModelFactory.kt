/*
 * Builds a CustomerProfileInfoViewModel for whatever class is requested, taking its
 * BookerRepository from the fragment's Koin scope. Because the cast to T is unchecked, asking for
 * another ViewModel type only fails where the result is used.
 */
package com.elterix.android.customer.Info

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import org.koin.android.ext.android.getKoinScope

class CustomerProfileInfoViewModelFactory(private val fragment: CustomerProfileInfoFragment) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        return CustomerProfileInfoViewModel(
            fragment.getKoinScope().get<BookerRepository>(BookerRepository::class, null, null)
        ) as T
    }
}
