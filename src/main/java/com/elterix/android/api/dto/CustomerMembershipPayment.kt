/*
 * Wraps one membership identifier, mapped by Gson to the JSON key ID.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class CustomerMembershipPayment(
    @SerializedName("ID")
    val membershipId: Long
)
