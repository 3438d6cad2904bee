/*
 * Builds a SpecialsViewModel for any requested class, taking BookerRepository from the fragment's
 * Koin scope and casting the result to T unchecked.
 */
package com.elterix.android.orders.posDesignFlow.specials

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import org.koin.android.ext.android.getKoinScope

class SpecialsViewModelFactory(
    private val fragment: SpecialsFragment
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(aClass: Class<T>): T {
        return SpecialsViewModel(
            repository = fragment.getKoinScope().get(BookerRepository::class)
        ) as T
    }

}
