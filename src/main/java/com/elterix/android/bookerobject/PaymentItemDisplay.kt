/*
 * Formats an external card's label for display.
 */
package com.elterix.android.bookerobject

object PaymentItemDisplay {

    /**
     * For example, ("Visa", "4242") gives "Visa *4242"; a null or empty last4 gives the type
     * alone, and a null type gives "null".
     */
    fun externalCardLabel(cardType: String?, cardLast4: String?): String =
        if (cardLast4.isNullOrEmpty()) cardType.toString() else "$cardType *$cardLast4"

}
