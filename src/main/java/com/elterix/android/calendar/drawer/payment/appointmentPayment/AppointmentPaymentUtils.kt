/*
 * Builds a card-hold payment for an appointment and decides whether the chosen payment setup is
 * valid. createAppointmentPayment wraps the customer's stored card in one payment item marked as a
 * hold. updatePaymentValidation works out a Boolean from the payment type, card, deposit and
 * email. It assigns that Boolean through the LiveData value setter, so it must be called on the
 * main thread.
 */
package com.elterix.android.calendar.drawer.payment.appointmentPayment

import androidx.lifecycle.MutableLiveData
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.bookerobject.PaymentItem
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.orders.posDesignFlow.payment.ZERO
import com.elterix.android.orders.posDesignFlow.payment.ZERO_VALUE
import com.elterix.android.orders.posDesignFlow.payment.isCloverMerchantProcessor

object AppointmentPaymentUtils {

    /**
     * Each call returns a new payment whose single item uses payment method 1 and the customer's
     * stored card, flagged as a hold.
     */
    fun createAppointmentPayment(customerCreditCard: CustomerCreditCard): AppointmentTreatment.AppointmentPayment {
        val appointmentPayment = AppointmentTreatment.AppointmentPayment()
        val item = PaymentItem()
        item.method = PaymentSettings.PaymentMethod(1)
        item.creditCard = customerCreditCard.creditCard
        item.isHold = true
        appointmentPayment.paymentItem = item
        return appointmentPayment
    }

    /**
     * Both types fail when no card is given. A HOLD with a card passes outright unless the
     * processor is Clover. Under Clover it passes when the card was re-authenticated or the email
     * differs from ZERO_VALUE. A null re-authentication flag makes the let return null, so the
     * LiveData then holds null.
     */
    fun updatePaymentValidation(validationLiveData: MutableLiveData<Boolean>, paymentType: AppointmentPaymentType, customerCreditCard: CustomerCreditCard?, depositAmount: Currency?, emailAddress: String?) {
        validationLiveData.value = when (paymentType) {
            AppointmentPaymentType.HOLD -> {
                when(customerCreditCard) {
                    null -> {
                        false
                    }
                    else -> if (isCloverMerchantProcessor()) {
                        customerCreditCard.isCloverCardReAuthenticated?.let{
                            it || (emailAddress != ZERO_VALUE)
                        }
                    } else true
                }
            } AppointmentPaymentType.DEPOSIT -> {
                when(customerCreditCard) {
                    null -> {
                        false
                    }
                    else -> {
                        // A missing deposit counts as ZERO, so only a positive amount passes at
                        // once. For example, a deposit of 0 on a non-Clover processor yields
                        // false, while on Clover it falls through to the same re-authentication or
                        // email check as HOLD.
                        if ((depositAmount?.amount ?: ZERO) > ZERO) true else if (isCloverMerchantProcessor()) {
                            customerCreditCard.isCloverCardReAuthenticated?.let{
                                it || (emailAddress != ZERO_VALUE)
                            }
                        } else false
                    }
                }
            }
        }
    }
}
