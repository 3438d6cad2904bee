/*
 * Sets isValid to true only when the incoming flag is true and the fragment's viewModel ctaStatus
 * is currently true; a null or false flag writes false.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.manualCCPaymentTips

import androidx.lifecycle.MutableLiveData

internal class OnViewCreatedCtaStatusValidity(private val isValid: MutableLiveData<Boolean>,
                                              private val fragment: V2TipManualCCPaymentFragment) :
    Function1<Boolean?, Unit> {
    override fun invoke(valid: Boolean?) {
        // A null ctaStatus value counts as false.
        isValid.value = valid == true && fragment.viewModel.ctaStatus.value == true
    }
}
