/*
 * Holds a customer's name, optional contact details and optional preferred tip as Gson-mapped
 * fields.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Only the two name fields are non-null.
 */
data class CustomerInfo(
    @SerializedName("FirstName")
    val firstName: String,
    @SerializedName("LastName")
    val lastName: String,
    @SerializedName("Email")
    val email: String?,
    @SerializedName("CellPhone")
    val cellPhone: String?,
    @SerializedName("PreferredTipAmount")
    val preferredTipAmount: Double?)
