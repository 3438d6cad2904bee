/*
 * Builds the scanning view model with the BookerRepository resolved from the fragment's Koin
 * scope.
 */
package com.elterix.android.orders.posDesignFlow.barcode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.elterix.android.api.BookerRepository

import org.koin.android.ext.android.getKoinScope

internal class BarcodeScanningViewModelFactory(
    private val fragment: BarcodeScanningFragment
) : ViewModelProvider.Factory {

    /**
     * aClass is never consulted, so this factory must only be asked for BarcodeScanningViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        return BarcodeScanningViewModel(
            fragment.getKoinScope().get<BookerRepository>()
        ) as T
    }
}
