/*
 * Handles a button press in the reader screen's back-press dialog.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.readerPayment

import android.content.DialogInterface

import androidx.navigation.fragment.findNavController

import com.elterix.android.api.Responses.ExternalCreditCardResult
import com.elterix.android.orders.posDesignFlow.RemovePaymentSource

class ReaderBackPressedListener(
    private val externCreditCardPayment: ExternalCreditCardResult,
    private val fragment: ReaderPaymentFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // With a payment item ID, the payment is removed with source
        // OnCardReadingScreenBackPressed and this branch itself does not navigate.
        val paymentId = externCreditCardPayment.paymentItemID?.toInt()
        if(paymentId != null) {
            fragment.posViewModel.removePayment(
                paymentId,
                true,
                source = RemovePaymentSource.OnCardReadingScreenBackPressed
            )
        }else {
            // With no ID there is nothing to remove, so collection is cancelled and the screen is
            // left at once.
            fragment.readerPaymentViewModel.collectCancelable?.cancel()
            fragment.findNavController().navigateUp()
        }
    }
}
