/*
 * Lists the three ways card details can be entered for payment.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp

enum class CreditCardEntryType {
    MANUAL,
    CARD_ON_FILE,
    READER
}
