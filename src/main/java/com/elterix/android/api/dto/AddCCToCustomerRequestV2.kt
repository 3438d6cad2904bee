package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Unlike V1, there is no SpaID; OrderID, TrackData and CreditCard all default to null.
 */
data class AddCCToCustomerRequestV2(
		//access token
		@SerializedName("access_token") val access_token: String,
		//Order ID (optional)
		@SerializedName("OrderID") val orderId: Long? = null,
		//Customer ID
		@SerializedName("CustomerID") val customerID: Long,
		//Card reader data (optional)
		@SerializedName("TrackData") val cardReaderData: String? = null,
		//Credit card (optional)
		@SerializedName("CreditCard") val creditCard: CreditCardRequest? = null
)
