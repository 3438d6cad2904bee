/*
 * Describes one membership payment: the method, the membership benefit applied and, optionally,
 * the order item it covers.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class MembershipPaymentItem(
    @SerializedName("Method") val method: MembershipMethod,
    @SerializedName("CustomerMembershipBenefit") val customerMembership: CustomerMembershipPayment,
    @SerializedName("ForOrderItemID") val forOrderItemID: Long?
)
