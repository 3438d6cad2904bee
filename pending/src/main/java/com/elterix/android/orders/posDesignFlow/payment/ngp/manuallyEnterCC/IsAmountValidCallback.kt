/*
 * Sets isValid to true only when the incoming value and the current ngpViewModel isAmountValid
 * value are both true; a null counts as false.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC

import androidx.lifecycle.MutableLiveData

internal class IsAmountValidCallback(
    private val isValid: MutableLiveData<Boolean>,
    private val details: NGPManuallyEnterCCDetails
) : (Boolean?) -> Unit {

    override fun invoke(isValid: Boolean?) {
        this.isValid.value =
            isValid == true && details.ngpViewModel.isAmountValid().value == true
    }
}
