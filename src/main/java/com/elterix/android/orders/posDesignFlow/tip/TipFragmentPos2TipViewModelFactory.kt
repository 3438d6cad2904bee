/*
 * Builds TipPos2ViewModel with a BookerRepository taken from the fragment's Koin scope.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import org.koin.android.ext.android.getKoinScope

internal class TipFragmentPos2TipViewModelFactory(val fragment: TipFragmentPos2): ViewModelProvider.Factory {
    /**
     * aClass is ignored, so every call yields a new TipPos2ViewModel cast to T.
     */
    override fun <T: ViewModel> create(aClass: Class<T>): T = TipPos2ViewModel(
        fragment.getKoinScope().get<BookerRepository>())as T

}
