/*
 * Gson fills a guest's ids and names from PascalCase JSON keys; every field is nullable, so
 * missing keys leave null.
 */
package com.elterix.android.bookerobject.bps.calendar

import com.google.gson.annotations.SerializedName

data class BPSGuest(
    @SerializedName("Id")
    val id: Long?,
    @SerializedName("CustomerId")
    val customerId: Long?,
    @SerializedName("FirstName")
    val firstName: String?,
    @SerializedName("LastName")
    val lastName: String?
)
