/*
 * Converts a JSON-side customer credit card into a CustomerCreditCard, copying its IDs and flags
 * and converting the nested card through BpsCreditCard.toBookerModel.
 */
@file:JvmName("BPSCustomerCreditCardKt")

package com.elterix.android.bookerobject.bps.customer

import com.elterix.android.bookerobject.CustomerCreditCard

fun BPSCustomerCreditCard.toBookerModel(): CustomerCreditCard {
    return CustomerCreditCard().also {
        it.creditCard = creditCard.toBookerModel()
        it.creditCardID = creditCardID
        it.setID(id)
        it.isDefault = isDefault
        it.isCloverCardReAuthenticated = isCloverCardReAuthenticated
    }
}
