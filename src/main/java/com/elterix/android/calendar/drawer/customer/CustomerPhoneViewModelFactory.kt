/*
 * Builds CustomerContactViewModel lazily and keeps it in a static companion field, which lives
 * beyond any one ViewModelStore. The unchecked cast returns that instance whatever modelClass was
 * asked for.
 */
package com.elterix.android.calendar.drawer.customer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.core.component.KoinComponent

class CustomerPhoneViewModelFactory : ViewModelProvider.NewInstanceFactory(), KoinComponent {
    companion object {
        @JvmField var cachedViewModel : CustomerContactViewModel? = null
    }

    // Shares one view model instance across all requests
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (cachedViewModel == null) {
            cachedViewModel = CustomerContactViewModel( )
        }
        return cachedViewModel!! as T
    }
}
