/*
 * Card brands as an enum of eight constants, with UNKNOWN last.
 */
package com.galrelor.cardpresent.interfaces

enum class CardBrand {
    VISA,
    MASTERCARD,
    AMEX,
    DISCOVER,
    DINERS,
    JCB,
    UNIONPAY,
    UNKNOWN
}
