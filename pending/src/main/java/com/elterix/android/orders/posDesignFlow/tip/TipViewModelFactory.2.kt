package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import org.koin.android.ext.android.getKoinScope

class TipViewModelFactory (
    private val fragment: TipFragment
) : ViewModelProvider.Factory {

    /**
     * aClass is not consulted; a TipViewModel is built from the fragment's Koin-scoped repository
     * for every request.
     */
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        val repository = fragment.getKoinScope().get<BookerRepository>()
        return TipViewModel(repository) as T
    }
}
