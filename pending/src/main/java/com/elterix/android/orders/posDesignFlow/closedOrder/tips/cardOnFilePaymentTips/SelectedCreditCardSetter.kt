/*
 * Writes each card passed to it into the card-on-file fragment view model's selectedCreditCard, so
 * observers of that value see the latest choice.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.cardOnFilePaymentTips

import com.elterix.android.bookerobject.CustomerCreditCard

private class SelectedCreditCardSetter(private val fragment: V2TipCardOnFilePaymentFragment) : (CustomerCreditCard) -> Unit {
    override fun invoke(customerCreditCard: CustomerCreditCard) {
        fragment.viewModel.selectedCreditCard.value = customerCreditCard
    }
}
