package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * SerializedName fixes each JSON key; TrackData and CreditCard default to null, so callers may
 * leave them unset.
 */
data class AddCCToCustomerRequestV1(
		//access token
		@SerializedName("access_token") val access_token: String,
		//Spa ID
		@SerializedName("SpaID") val spaID: String,
		//Customer ID
		@SerializedName("CustomerID") val customerID: Long,
		//Card reader data (optional)
		@SerializedName("TrackData") val cardReaderData: String? = null,
		//Credit card (optional)
		@SerializedName("CreditCard") val creditCard: CreditCardRequest? = null
)
