/*
 * Writes into validity the AND of the passed flag and the fragment view model's ctaStatus value.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.manualCCPaymentTips

import androidx.lifecycle.MediatorLiveData

internal class CtaStatusValidity(private val validity: MediatorLiveData<Boolean>, private val fragment: V2TipManualCCPaymentFragment) : (Boolean?) -> Unit {
    override fun invoke(isSelfValid: Boolean?) {
        // A null on either side counts as false; only true together with true gives true.
        validity.value = isSelfValid != null && isSelfValid && fragment.viewModel.ctaStatus.value != null && fragment.viewModel.ctaStatus.value!!
    }
}
