/*
 * Creates a VantivePaymentViewModel from fragment.args.args. The model is always that type,
 * whatever aClass asks for, and is cast to T.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VantiveHandBackViewModelFactory(private val fragment: VantiveHandBackFragment): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        return VantivePaymentViewModel(fragment.args.args) as T
    }
}
