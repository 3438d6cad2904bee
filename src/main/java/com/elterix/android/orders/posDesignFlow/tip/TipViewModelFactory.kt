/*
 * Builds TipViewModel instances, each given a BookerRepository taken from the fragment's Koin
 * scope.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import org.koin.android.ext.android.getKoinScope

class TipViewModelFactory(val fragment: EditTipFragment): ViewModelProvider.Factory {

    /**
     * Whatever class is requested, a TipViewModel is built and cast to T unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(aClass: Class<T>): T =
            TipViewModel(fragment.getKoinScope().get(BookerRepository::class)) as T

}
