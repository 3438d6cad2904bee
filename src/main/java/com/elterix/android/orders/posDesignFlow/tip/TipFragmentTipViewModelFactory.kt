/*
 * Creates a TipViewModel and gets its BookerRepository from the Koin scope of the given
 * TipFragment when the ViewModelProvider asks for an instance.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.elterix.android.api.BookerRepository

import org.koin.android.ext.android.getKoinScope

class TipFragmentTipViewModelFactory(private val fragment: TipFragment) : ViewModelProvider.Factory {
    /**
     * aClass is not checked: the result is always a TipViewModel cast to T, so this factory suits
     * only requests for TipViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(aClass: Class<T>): T =
        TipViewModel(
            fragment.getKoinScope().get<BookerRepository>()
        ) as T
}
