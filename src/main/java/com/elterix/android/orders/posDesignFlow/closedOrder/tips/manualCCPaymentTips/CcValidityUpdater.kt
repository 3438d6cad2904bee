/*
 * Writes into validity the AND of the passed flag and the fragment's ccViewModel.isValid value.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.manualCCPaymentTips

import androidx.lifecycle.MediatorLiveData

internal class CcValidityUpdater(private val validity: MediatorLiveData<Boolean>, private val fragment: V2TipManualCCPaymentFragment) : (Boolean?) -> Unit {
    override fun invoke(isChildValid: Boolean?) {
        // A null on either side counts as false, so true with isValid still null gives false.
        validity.value = isChildValid != null && isChildValid && fragment.ccViewModel.isValid.value != null && fragment.ccViewModel.isValid.value!!
    }
}
