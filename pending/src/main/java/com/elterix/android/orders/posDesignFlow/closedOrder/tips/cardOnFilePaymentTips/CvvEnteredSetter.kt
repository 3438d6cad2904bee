/*
 * Stores a CVV from a callback in the card-on-file fragment's view model, putting ZERO_VALUE there
 * in place of null.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.cardOnFilePaymentTips

import com.elterix.android.orders.posDesignFlow.payment.ZERO_VALUE

private class CvvEnteredSetter(private val fragment: V2TipCardOnFilePaymentFragment) : (String?) -> Unit {
    override fun invoke(cvv: String?) {
        fragment.viewModel.enteredCvv.value = cvv ?: ZERO_VALUE
    }
}
