/*
 * Creates a SeriesViewModel for whatever class is requested, resolving BookerRepository from the
 * fragment's Koin scope on each create call rather than when the factory is built.
 */
package com.elterix.android.orders.posDesignFlow.series

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import org.koin.android.ext.android.getKoinScope

class SeriesViewModelFactory constructor(
    private val fragment: SeriesFragment
):
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        val repository = fragment.getKoinScope().get<BookerRepository>()
        return SeriesViewModel(repository) as T
    }
}
