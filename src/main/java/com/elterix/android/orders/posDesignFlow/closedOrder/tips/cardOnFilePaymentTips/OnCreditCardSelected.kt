/*
 * Checks a card the user picked and stores it as the view model's selected card only when it
 * passes both checks; otherwise it shows an error toast and leaves the previous selection
 * unchanged.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.cardOnFilePaymentTips

import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.payment.IsExpirationBeforeNow
import com.elterix.bookerandroid.R

class OnCreditCardSelected(private val fragment: V2TipCardOnFilePaymentFragment): (CustomerCreditCard) -> Unit{
    override fun invoke(customerCreditCard: CustomerCreditCard) {
        val expirationDate = customerCreditCard.creditCard.expirationDate
        val isExpired = expirationDate.IsExpirationBeforeNow()
        val isObfuscated = customerCreditCard.creditCard.isObfuscated


        if(isExpired){
            Utils.showErrorToastMessage(fragment.requireActivity(),
                fragment.getString(R.string.card_has_expired_error)
            )
        }
        else if(isObfuscated){
            Utils.showErrorToastMessage(fragment.requireActivity(),
                fragment.getString(R.string.card_is_obfuscated_error)
            )
        }
        else{
            fragment.viewModel.selectedCreditCard.value = customerCreditCard
        }
    }

}
