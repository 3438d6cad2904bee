/*
 * Read-only view of one charge: its amount, authorization, card brand and details of how the card
 * was read.
 */
package com.galrelor.cardpresent.interfaces

interface Charge {
    val amount: Long
    val authCode: String?
    val walletType: String?
    val readMethod: String?
    val cardholderVerificationMethod: String?
    val brand: CardBrand?
    val lastFour: String?
}
