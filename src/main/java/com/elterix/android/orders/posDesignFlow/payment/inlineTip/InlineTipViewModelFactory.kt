/*
 * Builds an InlineTipViewModel for any requested class from the fragment's posViewModel order,
 * which must be non-null when the ViewModel is first created.
 */
package com.elterix.android.orders.posDesignFlow.payment.inlineTip

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.elterix.android.bookerobject.Order

class InlineTipViewModelFactory(private val fragment: InlineTipFragment) : ViewModelProvider.Factory {

    override fun <T: ViewModel> create(aClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return InlineTipViewModel(fragment.posViewModel.order.value!!) as T
    }
}
