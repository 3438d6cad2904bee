/*
 * Turns a payment item into a short phrase that starts with a preposition, such as "in Cash" or
 * "on <type name> *<last4>". A custom payment method outranks the payment type. Otherwise the type
 * picks the wording. The card and gift cases fall back to generic text when details are missing.
 */
package com.elterix.android.orders.posDesignFlow.payment.paymentSelection

import com.elterix.android.bookerobject.PaymentItem
import com.elterix.android.bookerobject.getDisplayName
import com.elterix.android.orders.posDesignFlow.payment.last4

object POSOrderSummaryPaymentItemDescriptionBuilder {
    fun build(paymentItem: PaymentItem): String {
        // Checked first, so any item with a custom method ID is described by its display name,
        // whatever its payment type.
        if (paymentItem.customPaymentMethodID != null) {
            return "on ${paymentItem.getDisplayName()} "
        }
        val description = when (paymentItem.paymentType) {
            PaymentItem.PaymentType.CASH -> "in Cash"
            PaymentItem.PaymentType.CHECK -> {
                val checkNumber = paymentItem.check.checkNumber
                if (checkNumber != null) {
                    "via Check: $checkNumber"
                } else {
                    "via Check"
                }
            }
            // Card details come from creditCard first, then from externalCreditCardPayment. The
            // first source that has last four digits ends the text. If neither has them, "Credit
            // Card" is appended after any type names already written.
            PaymentItem.PaymentType.CREDIT_CARD, PaymentItem.PaymentType.EXTERNAL_CREDIT_CARD -> {
                val cardNumStr = buildString {
                    paymentItem.creditCard?.let { card ->
                        card.type?.name?.let { append(it) }
                        val last4 = card.last4()
                        if (last4 != null) {
                            append(" *${last4}")
                            return@buildString
                        }
                    }
                    paymentItem.externalCreditCardPayment?.let { extCard ->
                        extCard.cardType?.let { append(it) }
                        val last4 = extCard.cardLast4
                        if (last4 != null) {
                            append(" *${last4}")
                            return@buildString
                        }
                    }
                    append("Credit Card")
                }
                // A hold reads "Held with <card>"; any other charge reads "on <card>".
                if (paymentItem.isHold) "Held with $cardNumStr" else "on $cardNumStr"
            }
            // The number is shown only when both the certificate and its number are non-null.
            // isGiftCard picks "Gift Card" or "Gift Certificate", and otherwise the display name
            // is used.
            PaymentItem.PaymentType.GIFT_CERTIFICATE -> {
                val gc = paymentItem.giftCertificate
                val number = gc?.number
                if (gc != null && number != null) {
                    if (gc.isGiftCard) {
                        "on Gift Card #$number"
                    } else {
                        "on Gift Certificate #$number"
                    }
                } else "from ${paymentItem.getDisplayName()}"
            }
            // Any type not listed here falls back to the item's display name.
            PaymentItem.PaymentType.CREDIT_ACCOUNT -> "in Store Credit"
            else -> "from ${paymentItem.getDisplayName()}"
        }
        return description
    }
}
