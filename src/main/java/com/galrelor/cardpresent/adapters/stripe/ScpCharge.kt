/*
 * Adapts a Stripe Charge to the app's Charge interface, copying the amount and reading receipt,
 * card and wallet fields from its card-present payment details. Every field is filled once at
 * construction.
 */
package com.galrelor.cardpresent.adapters.stripe

import com.galrelor.cardpresent.interfaces.CardBrand
import com.galrelor.cardpresent.interfaces.toCardBrand
import com.stripe.stripeterminal.external.models.CardPresentDetails
import com.stripe.stripeterminal.external.models.Charge

class ScpCharge(charge: Charge) : com.galrelor.cardpresent.interfaces.Charge {
    /**
     * The lazy value is computed on first access. The property initializers below read it while
     * the object is built, so the lookup runs once during construction and is shared by them.
     */
    private val detailsDelegate = lazy { charge.paymentMethodDetails?.cardPresentDetails }
    private val details: CardPresentDetails?
        get() = detailsDelegate.value

    /**
     * Copied unchanged, in the same units as the Stripe charge.
     */
    override val amount: Long = charge.amount
    override val authCode: String? = details?.receiptDetails?.authorizationCode
    override val cardholderVerificationMethod: String? = details?.receiptDetails?.cvm
    override val readMethod: String? = details?.readMethod
    override val lastFour: String? = details?.last4
    /**
     * A null brand stays null, and only a present brand goes through toCardBrand. Like the other
     * detail fields, it is null when the charge has no card-present details.
     */
    override val brand: CardBrand? = details?.brand?.toCardBrand()
    override val walletType: String? = details?.wallet?.type
}
