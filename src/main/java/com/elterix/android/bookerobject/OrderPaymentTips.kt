package com.elterix.android.bookerobject

/**
 * The tips already added to the order with its payments: each payment item that carries a tip
 * above zero, leaving out failed and cancelled ones.
 */
fun Order.getTips(): List<PaymentItem> =
    payment?.paymentItems.orEmpty().filter {
        (it.tipAmount?.amountDouble ?: 0.0) > 0.0 &&
            it.paymentStatus != Status.FAILED && it.paymentStatus != Status.CANCELLED
    }

/**
 * Whether the card of a payment is one of the order customer's cards on file (same type and last
 * four digits). A null card, or an order without customer cards, is not on file.
 */
fun Order.isCardOnFile(creditCard: CreditCard?): Boolean {
    val number = creditCard?.number ?: return false
    return customer?.customerCreditCards.orEmpty().any { cardOnFile ->
        val onFile = cardOnFile?.creditCard
        onFile?.number != null && onFile.typeName == creditCard.typeName &&
            onFile.number.takeLast(4) == number.takeLast(4)
    }
}
