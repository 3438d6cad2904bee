/*
 * Gson request body that attaches an OrderCustomer to an order; orderId is sent under the JSON key
 * "ID", alongside the flag for excluding applicable specials.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class AddCustomerRequest(
        @SerializedName("access_token") val access_token: String,
        @SerializedName("ID") val orderId: Long,
        // ExcludeApplicableSpecials
        @SerializedName("ExcludeApplicableSpecials") val excludeSpecial: Boolean,
        //OrderCustomer
        @SerializedName("Customer") val customer: OrderCustomer
)
