/*
 * Creates a ServicesViewModel whose one dependency is resolved from the fragment's Koin scope.
 */
package com.elterix.android.orders.posDesignFlow.services

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.android.ext.android.getKoinScope

@Suppress("UNCHECKED_CAST")
class ServicesViewModelFactory(private val fragment: ServiceFragment) : ViewModelProvider.Factory {
    /**
     * The class argument is ignored, so the cast is valid only when ServicesViewModel is asked
     * for.
     */
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        // Here we inject the dependency
        return ServicesViewModel(fragment.getKoinScope().get()) as T
    }
}
