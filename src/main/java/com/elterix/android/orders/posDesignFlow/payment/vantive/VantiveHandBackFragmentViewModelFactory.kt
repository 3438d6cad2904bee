/*
 * Builds a VantivePaymentViewModel from the args held by the fragment's navigation args; whatever
 * class is requested, that view model is returned, cast unchecked to the requested type.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VantiveHandBackFragmentViewModelFactory(
    private val fragment: VantiveHandBackFragment,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(aClass: Class<T> ): T {
        val args = fragment.args.args
        return VantivePaymentViewModel(args) as T
    }
}
