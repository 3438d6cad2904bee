/*
 * Holds a gift certificate or card read from JSON under capitalized keys; toBookerModel maps it to
 * GiftCertificate.
 */
package com.elterix.android.bookerobject.bps.pos

import com.elterix.android.bookerobject.Currency
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * All fields but isGiftCard are nullable.
 */
data class BPSGiftCertificate(
    @SerializedName("Number")
    val number : String?,
    @SerializedName("IsGiftCard")
    val isGiftCard : Boolean = false,
    @SerializedName("RemainingBalance")
    val remainingBalance : Currency?,
    @SerializedName("ExpirationDate")
    val expirationDate : DateTime?
)
