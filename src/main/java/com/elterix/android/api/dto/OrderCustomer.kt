/*
 * Customer details attached to an order; every field is nullable, so any of them, including
 * customerId, may be absent.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class OrderCustomer(
    @SerializedName("CustomerID") val customerId: Long?,
    @SerializedName("Email") val email: String?,
    @SerializedName("FirstName") val firstName: String?,
    @SerializedName("LastName") val lastName: String?,
    @SerializedName("HomePhone") val homePhone: String?,
    @SerializedName("MobilePhone") val mobilePhone: String?
)
