/*
 * Combines the card form's validity, passed in on each call, with the view model's ctaStatus
 * value, and writes their logical AND into the shared isValid live data.
 */
package com.elterix.android.orders.posDesignFlow.payment.manuallyEnteredCreditCard

import androidx.lifecycle.MediatorLiveData

internal class CtaStatusHandler(
    private val isValid: MediatorLiveData<Boolean>,
    private val fragment: ManuallyEnteredCreditCardPaymentFragment
) : (isValid: Boolean?) -> Unit {
    override fun invoke(isCreditCardFormValid: Boolean?) {
        val customerSelected = fragment.viewModel.ctaStatus.value
        val customerIsSelected = customerSelected == true
        // A null argument counts as false, so isValid stays false until both inputs are exactly
        // true.
        val creditCardFormIsValid = isCreditCardFormValid == true

        isValid.value = customerIsSelected && creditCardFormIsValid
    }
}
