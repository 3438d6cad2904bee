/*
 * Converts Gson-parsed appointment payment data into the booking app's model objects.
 * BPSAppointmentPayment.toBookerModel creates an AppointmentPayment and passes its nullable item
 * to BPSPaymentItem.toBookerModel. That function fills a new PaymentItem through setters, using 0
 * or empty strings where values are missing. Nested gift certificate, credit card and membership
 * benefit data go through the imported toBookerModel extensions.
 */
package com.elterix.android.bookerobject.bps.calendar

import com.google.gson.annotations.SerializedName
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.PaymentItem
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.bookerobject.bps.customer.toBookerModel
import com.elterix.android.bookerobject.bps.membership.toBookerModel
import com.elterix.android.bookerobject.bps.pos.toBookerModel

/**
 * Gson fills paymentItem from the JSON key "PaymentItem"; the value may be null.
 */
data class BPSAppointmentPayment(
    @SerializedName(value = "PaymentItem")
    val paymentItem: BPSPaymentItem?
)

fun BPSPaymentItem.toBookerModel(): PaymentItem {
    val paymentItem = PaymentItem()
    /**
     * A missing id becomes 0.
     */
    paymentItem.setID(id ?: 0)
    paymentItem.setAmount(amount)
    /**
     * A Check is always set, even without check data; it then carries an empty check number.
     */
    paymentItem.setCheck(paymentItem.Check(check?.checkNumber ?: ""))
    paymentItem.setGiftCertificate(giftCertificate?.toBookerModel())
    paymentItem.setCreditCard(creditCard?.toBookerModel())
    // Always built; missing external payment data becomes empty strings
    val externalCCPayment =
        paymentItem.ExternalCreditCardPayment(
            externalCreditCardPayment?.aID ?: "",
            externalCreditCardPayment?.authCode ?: "",
            externalCreditCardPayment?.cardLast4 ?: "",
            externalCreditCardPayment?.cardType ?: "",
            externalCreditCardPayment?.cloverEmployeeId ?: "",
            externalCreditCardPayment?.cloverOrderId ?: "",
            externalCreditCardPayment?.cloverPaymentItemId ?: "",
            externalCreditCardPayment?.cloverTransactionNo ?: "",
            externalCreditCardPayment?.cvmResult ?: "",
            externalCreditCardPayment?.entryType ?: "",
            externalCreditCardPayment?.result ?: "",
            externalCreditCardPayment?.terminalId ?: "",
            externalCreditCardPayment?.type ?: "",
            externalCreditCardPayment?.user?.toBookerBlob(),
            externalCreditCardPayment?.mindbodyPaymentsChargeId
        )
    paymentItem.setExternalCreditCardPayment(externalCCPayment)
    paymentItem.setCustomerSeries(customerSeries)
    paymentItem.setCustomPaymentMethodID(customPaymentMethodId)
    /**
     * With no method, the result is PaymentMethod(0, null); with a method but no id, the id is 0
     * and the name is kept.
     */
    paymentItem.setMethod(PaymentSettings.PaymentMethod(method?.id?.toInt() ?: 0, method?.name))
    paymentItem.setCustomerMembershipBenefit(customerMembershipBenefit?.toBookerModel())
    return paymentItem
}
/**
 * A null paymentItem still yields an AppointmentPayment, with a null item passed to its setter.
 */
fun BPSAppointmentPayment.toBookerModel(): AppointmentTreatment.AppointmentPayment {
    val e = AppointmentTreatment.AppointmentPayment()
    e.setPaymentItem(paymentItem?.toBookerModel())
    return e
}
