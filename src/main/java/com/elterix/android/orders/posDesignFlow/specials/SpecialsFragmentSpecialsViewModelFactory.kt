/*
 * Builds SpecialsViewModel with a BookerRepository taken from the fragment's Koin scope.
 */
package com.elterix.android.orders.posDesignFlow.specials

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import org.koin.android.ext.android.getKoinScope

class SpecialsFragmentSpecialsViewModelFactory(private val fragment: SpecialsFragment) : ViewModelProvider.Factory{
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        // The requested class is not consulted: every call builds a new SpecialsViewModel and
        // resolves the repository at that moment.
        return SpecialsViewModel(fragment.getKoinScope().get<BookerRepository>()) as T
    }
}
