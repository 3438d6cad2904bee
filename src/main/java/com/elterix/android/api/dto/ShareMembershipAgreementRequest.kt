package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Sends a membership agreement to the customer for signing: by customer with the membership
 * levels, or by order with one agreement (all agreements of the order when AgreementID is null).
 */
data class ShareMembershipAgreementRequest(
    @SerializedName("access_token") val access_token: String,
    @SerializedName("MembershipLevelIDs") val membershipLevelIds: List<Long>? = null,
    @SerializedName("SendNotifications") val sendNotifications: Boolean? = null,
    @SerializedName("AgreementID") val agreementId: Long? = null,
    @SerializedName("ShareByEmail") val shareByEmail: Boolean? = null,
    @SerializedName("ShareByMessage") val shareByMessage: Boolean? = null
)
