/*
 * Serializable record of a gift certificate or card: its number, remaining balance and optional
 * expiry.
 */
package com.elterix.android.bookerobject

import org.joda.time.DateTime
import java.io.Serializable

data class GiftCertificate (var number : String , var isGiftCard : Boolean = false, var remainingBalance : Currency , var expirationDate : DateTime?) :
    Serializable{
}
