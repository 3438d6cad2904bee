/*
 * Sets isValid to true only when the incoming flag is true and the fragment's ccViewModel also
 * reports true; a null or false flag writes false.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.manualCCPaymentTips

import androidx.lifecycle.MutableLiveData

internal class OnViewCreatedCcValidityUpdater(private val isValid: MutableLiveData<Boolean>,
                                              private val fragment: V2TipManualCCPaymentFragment) :
    Function1<Boolean?, Unit> {
    override fun invoke(valid: Boolean?) {
        // Assigning value is a LiveData setValue, which must run on the main thread.
        isValid.value = valid == true && fragment.ccViewModel.isValid().value == true
    }
}
