/*
 * Models one payment as Gson reads or writes it as JSON, with each property bound to a PascalCase
 * key by its SerializedName annotation. Plain fields carry the amount, method, tip, flags and paid
 * date, while nested objects hold detail for each kind of payment source: credit card, gift
 * certificate, credit account, membership benefit, customer series, check or external card
 * payment.
 */
package com.elterix.android.bookerobject.bps.calendar

import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.CustomerSeries
import com.elterix.android.bookerobject.bps.customer.BPSCreditAccount
import com.elterix.android.bookerobject.bps.customer.BpsCreditCard
import com.elterix.android.bookerobject.bps.membership.BPSCustomerMembershipBenefitPayment
import com.elterix.android.bookerobject.bps.pos.BPSGiftCertificate
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * Every constructor parameter is nullable and has no default, so a key missing from the JSON
 * leaves that property null and callers must null-check each one. As a data class, its equality
 * and copy cover all properties, including the nested payment-source objects.
 */
data class BPSPaymentItem(
        @SerializedName("Id") val id: Int?,
        @SerializedName("Amount") val amount: Currency?,
        @SerializedName("Method") val method: BPSType?,
        @SerializedName("CustomPaymentMethodId") val customPaymentMethodId: Int?,
        @SerializedName("DisplayName") val displayName: String?,
        @SerializedName("AllowTips") val allowTips: Boolean?,
        @SerializedName("CannotRefundOrVoidWithProcessor") val cannotRefundOrVoidWithProcessor: Boolean?,
        @SerializedName("SignatureFile") val signatureFile: String?,
        @SerializedName("SignatureFileBase64Image") val signatureFileBase64Image: String?,
        @SerializedName("ForOrderItemId") val forOrderItemId: Long?,
        @SerializedName("TipAmount") val tipAmount: Currency?,
        @SerializedName("IsPreAuthTransaction") val isPreAuthTransaction: Boolean?,
        @SerializedName("IsDeposit") val isDeposit: Boolean?,
        @SerializedName("IsHold") val isHold: Boolean?,
        @SerializedName("DatePaid") val datePaid: DateTime?,
        @SerializedName("RemoteTransactionId") val remoteTransactionId: String?,
        @SerializedName("CreditCard") val creditCard: BpsCreditCard?,
        @SerializedName("GiftCertificate") val giftCertificate: BPSGiftCertificate?,
        @SerializedName("CreditAccount") val creditAccount: BPSCreditAccount?,
        @SerializedName("CustomerMembershipBenefit") val customerMembershipBenefit: BPSCustomerMembershipBenefitPayment?,
        @SerializedName("CustomerSeries") val customerSeries: CustomerSeries?,
        @SerializedName("Check") val check: BPSCheck?,
        @SerializedName("ExternalCreditCardPayment") val externalCreditCardPayment: BPSExternalCreditCardPayment?
)
