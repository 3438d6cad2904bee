/*
 * Converts the JSON-side credit account and card into Booker model objects. Each conversion fills
 * a new, empty model instance field by field, and the account conversion calls the card conversion
 * for its nested card.
 */
@file:JvmName("BPSCreditAccountKt")

package com.elterix.android.bookerobject.bps.customer

import com.elterix.android.bookerobject.CreditAccount
import com.elterix.android.bookerobject.CreditCard
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.bps.calendar.toBookerBlob

fun BPSCreditAccount.toBookerModel(): CreditAccount {
    return CreditAccount().also {
        it.autoBillingThreshold = autoBillingThreshold
        // toInt keeps only the low 32 bits of the Long, so an ID outside Int range wraps around.
        it.creditAccountID = creditAccountId?.toInt()
        it.availableAmount = availableAmount
        // A missing balance becomes zero, while a missing available amount stays null.
        it.balance = balance ?: Currency(0.0)
        it.creditAccountID = creditAccountId?.toInt()
        it.creditCard = creditCard?.toBookerModel()
    }
}

fun BpsCreditCard.toBookerModel(): CreditCard {
    return CreditCard().also {
        it.setType(type?.toBookerBlob())
        it.number = number
        it.swipeData = dynamoSwipeData
        it.expirationDate = expirationDate
        it.nameOnCard = nameOnCard
        it.securityCode = securityCode
        it.billingZip = billingZip
    }
}
