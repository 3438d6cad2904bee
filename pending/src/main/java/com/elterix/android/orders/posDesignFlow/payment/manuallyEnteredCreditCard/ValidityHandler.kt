/*
 * Takes the customerIsSelected flag as its argument, reads the card form validity from
 * ccViewModel, and stores their logical AND in isValid.
 */
package com.elterix.android.orders.posDesignFlow.payment.manuallyEnteredCreditCard

import androidx.lifecycle.MediatorLiveData

internal class ValidityHandler(
    private val isValid: MediatorLiveData<Boolean>,
    private val fragment: ManuallyEnteredCreditCardPaymentFragment
) : (Boolean?) -> Unit {
    override fun invoke(customerIsSelected: Boolean?) {
        val creditCardFormIsValid = fragment.ccViewModel.isValid().value == true
        // Null counts as false for both inputs.
        val customerIsSelected = customerIsSelected == true

        isValid.value = customerIsSelected && creditCardFormIsValid
    }
}
