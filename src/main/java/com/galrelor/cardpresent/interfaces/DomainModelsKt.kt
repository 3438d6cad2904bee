/*
 * Extension functions that map external text and SDK display-message values onto this module's
 * CardBrand and TerminalDisplayMessage enums. Values that are not recognized fall back to a
 * default instead of throwing.
 */
@file:JvmName("DomainModelsKt")

package com.galrelor.cardpresent.interfaces

import com.stripe.stripeterminal.external.models.ReaderDisplayMessage
import java.util.Locale

fun String.toCardBrand(): CardBrand {
    // Uppercasing with Locale.ROOT makes the match ignore case and device locale. For example
    // "MasterCard" gives MASTERCARD, while "Maestro" gives UNKNOWN.
    return when (this.uppercase(Locale.ROOT)) {
        "VISA" -> CardBrand.VISA
        "MASTERCARD" -> CardBrand.MASTERCARD
        "AMEX" -> CardBrand.AMEX
        "DISCOVER" -> CardBrand.DISCOVER
        "DINERS" -> CardBrand.DINERS
        "JCB" -> CardBrand.JCB
        "UNIONPAY" -> CardBrand.UNIONPAY
        else -> CardBrand.UNKNOWN
    }
}

/**
 * Nine reader messages map one to one by name. Every other value, including any added to the SDK
 * later, falls back to CHECK_MOBILE_DEVICE.
 */
fun ReaderDisplayMessage.toTerminalMessage(): TerminalDisplayMessage =
    when (this) {
        ReaderDisplayMessage.CHECK_MOBILE_DEVICE -> TerminalDisplayMessage.CHECK_MOBILE_DEVICE
        ReaderDisplayMessage.INSERT_CARD -> TerminalDisplayMessage.INSERT_CARD
        ReaderDisplayMessage.INSERT_OR_SWIPE_CARD -> TerminalDisplayMessage.INSERT_OR_SWIPE_CARD
        ReaderDisplayMessage.SWIPE_CARD -> TerminalDisplayMessage.SWIPE_CARD
        ReaderDisplayMessage.MULTIPLE_CONTACTLESS_CARDS_DETECTED  -> TerminalDisplayMessage.MULTIPLE_CONTACTLESS_CARDS_DETECTED
        ReaderDisplayMessage.TRY_ANOTHER_CARD -> TerminalDisplayMessage.TRY_ANOTHER_CARD
        ReaderDisplayMessage.TRY_ANOTHER_READ_METHOD -> TerminalDisplayMessage.TRY_ANOTHER_READ_METHOD
        ReaderDisplayMessage.RETRY_CARD -> TerminalDisplayMessage.RETRY_CARD
        ReaderDisplayMessage.REMOVE_CARD -> TerminalDisplayMessage.REMOVE_CARD
        else -> TerminalDisplayMessage.CHECK_MOBILE_DEVICE
      }
