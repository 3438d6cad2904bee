/*
 * Request body that adds the membership given by ID at a location, with an initiation fee, a
 * payment plan ID and a benefits flag, authorized by an access token.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class MembershipAddRequest(
    @SerializedName("access_token") val access_token: String,
    @SerializedName("ID") val membershipId: Long,
    @SerializedName("LocationID") val locationId: String,
    @SerializedName("InitiationFee") val initiationFee: Double,
    @SerializedName("PaymentPlanID") val paymentPlanId: Long,
    @SerializedName("IncludeBenefits") val includeBenefits: Boolean
)
