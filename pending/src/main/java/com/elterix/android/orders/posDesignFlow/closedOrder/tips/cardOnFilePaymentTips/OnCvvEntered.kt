/*
 * Copies the entered CVV text into the fragment's view model, writing ZERO_VALUE instead of a null
 * input.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.cardOnFilePaymentTips

import com.elterix.android.orders.posDesignFlow.payment.ZERO_VALUE

class OnCvvEntered(private val fragment: V2TipCardOnFilePaymentFragment): (String?) -> Unit{
    override fun invoke(value: String?) {
        fragment.viewModel.enteredCvv.value = value ?: ZERO_VALUE
    }
}
