/*
 * Builds a TipPos2ViewModel with a BookerRepository taken from the fragment's Koin scope, whatever
 * class is requested; the result is cast to T unchecked, so this suits only TipPos2ViewModel
 * requests.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import org.koin.android.ext.android.getKoinScope

class TipFragmentPos2ViewModelFactory(
    private val fragment: TipFragmentPos2,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        return TipPos2ViewModel(
            fragment.getKoinScope().get<BookerRepository>()
        ) as T
    }
}
