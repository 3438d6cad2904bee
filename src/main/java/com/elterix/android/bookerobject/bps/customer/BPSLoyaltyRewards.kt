/*
 * Gson reads loyalty rewards from JSON into this nullable holder, and toBookerObject copies its
 * points, amount and expiry date into a new LoyaltyRewards object.
 */
package com.elterix.android.bookerobject.bps.customer

import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.LoyaltyRewards
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class BPSLoyaltyRewards (
    @SerializedName("AvailablePoints")
    val availablePoints: Double?,
    @SerializedName("AvailableAmount")
    val availableAmount: Currency?,
    @SerializedName("ExpirationDate")
    val expirationDate: DateTime?
)

/**
 * Builds a new LoyaltyRewards on each call and assigns each field directly, so a null field stays
 * null with no default.
 */
fun BPSLoyaltyRewards.toBookerObject(): LoyaltyRewards {
    val loyaltyRewards = LoyaltyRewards()
    loyaltyRewards.expirationDate = this.expirationDate

    loyaltyRewards.availablePoints = this.availablePoints
    loyaltyRewards.availableAmount = this.availableAmount
  return loyaltyRewards
}
