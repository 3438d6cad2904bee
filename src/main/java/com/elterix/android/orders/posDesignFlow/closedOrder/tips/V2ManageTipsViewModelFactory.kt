/*
 * View model factory that builds V2ManageTipsViewModel with a BookerRepository taken from the
 * fragment's Koin scope.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.BookerRepository
import org.koin.android.ext.android.getKoinScope

class V2ManageTipsViewModelFactory(private val fragment: V2ManageTipsFragment) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        // The class argument is never consulted, so each call returns a new V2ManageTipsViewModel
        // cast to T.
        return V2ManageTipsViewModel(
            fragment.getKoinScope()
                .get(BookerRepository::class, null, null)
        ) as T
    }
}
