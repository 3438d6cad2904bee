/*
 * Extension helpers over order data: one formats a credit card as an uppercased brand plus masked
 * last four digits, and two filter a payment block's items by status, differing only in whether
 * UNKNOWN is kept.
 */
package com.elterix.android.bookerobject

val CreditCard.brandAndLast4: String
    get() {
        val brandString = typeName?.uppercase() ?: ""
        // A number shorter than four characters is kept whole; with a null brand the result starts
        // with a space, as in " *1111".
        val lastFour = number?.takeLast(4)?.let{ " *$it" } ?: ""
        return "$brandString$lastFour"
    }

fun Order.PaymentBlock.getPendingAndSuccessfulPaymentItems(): List<PaymentItem> {
    val paymentItems = paymentItems
    val filteredPaymentItems = mutableListOf<PaymentItem>()
    for (item in paymentItems) {
        val paymentStatus = item.paymentStatus
        // A null item status fails both name checks.
        if (paymentStatus === Status.PENDING || paymentStatus === Status.SUCCESS || item.status?.name == PaymentItemStatus.AUTHORIZED.status || item.status?.name == PaymentItemStatus.AUTHORIZING.status) {
            filteredPaymentItems.add(item)
        }
    }
    return filteredPaymentItems
}

fun Order.PaymentBlock.getPendingAndSuccessfulUnknownPaymentItems(): List<PaymentItem> {
    val paymentItems = paymentItems
    val filteredPaymentItems = mutableListOf<PaymentItem>()
    for (item in paymentItems) {
        val paymentStatus = item.paymentStatus
        // Same test as above, plus UNKNOWN payment status.
        if (paymentStatus === Status.PENDING || paymentStatus === Status.SUCCESS || paymentStatus === Status.UNKNOWN || item.status?.name == PaymentItemStatus.AUTHORIZED.status || item.status?.name == PaymentItemStatus.AUTHORIZING.status) {
            filteredPaymentItems.add(item)
        }
    }
    return filteredPaymentItems
}
