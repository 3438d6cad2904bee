package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Number and RedeemAmount are nullable yet have no default, so callers must pass them; the var
 * fields can change after construction.
 */
data class AddGiftCardRequest(
		//access token
		@SerializedName("access_token") val access_token: String,
		//Order ID
		@SerializedName("OrderID") val orderId: Long,
		//Card number for Gift or Certificate
		@SerializedName("Number") val cardNumber: String?,
		//Amount to redeem
		@SerializedName("RedeemAmount") val cardAmount: Double?,
		//true - if Gift Certificate, false - if Gift Card
		@SerializedName("IsGiftCertificate") var isGiftCertificate: Boolean,
		// ExcludeApplicableSpecials
		@SerializedName("ExcludeApplicableSpecials") var excludeSpecial: Boolean,
		@SerializedName("RedeemFor") var redeemFor: RedeemFor
		
)
