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
fun Order.isCardOnFile(creditCard: CreditCard?): Boolean =
    customer?.customerCreditCards.orEmpty().any { it?.creditCard.isSameCard(creditCard) }

/** Whether two cards are the same card: same type and last four digits, both numbers known. */
fun CreditCard?.isSameCard(other: CreditCard?): Boolean {
    val number = this?.number ?: return false
    val otherNumber = other?.number ?: return false
    return typeName == other.typeName && number.takeLast(4) == otherNumber.takeLast(4)
}
