/*
 * Gson-mapped response holding the customer list read from the "Customers" JSON key.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * customers stays null when the JSON omits "Customers" or sets it to null.
 */
data class GetCustomerDetailsResponse(
        @SerializedName("Customers") val customers: List<BPSCustomer>? = null
)
