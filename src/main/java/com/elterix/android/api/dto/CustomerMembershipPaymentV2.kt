/*
 * Gson maps this record to JSON, pairing one membership ID with substitute benefit item IDs, order
 * item IDs and an optional credit amount.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Only customerMembershipID is fixed; the other fields can be reassigned after construction.
 */
data class CustomerMembershipPaymentV2(
    @SerializedName("SubstituteBenefitItemID")
    var substituteBenefitItemID: List<Long>,
    @SerializedName("CustomerMembershipID")
    val customerMembershipID: Long,
    @SerializedName("CreditToBeUsed")
    var creditToBeUsed: Long? = null,
    @SerializedName("OrderItemIDs")
    var orderItemIDs: List<Long>?,
)
