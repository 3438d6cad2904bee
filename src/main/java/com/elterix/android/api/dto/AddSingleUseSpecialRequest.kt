/*
 * Request body with an access token, order ID and single-use coupon code, serialized by Gson under
 * the annotated JSON keys.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * The single-use flag defaults to true, so callers usually supply only the token, order ID and
 * code.
 */
data class AddSingleUseSpecialRequest(
    @SerializedName("access_token") val access_token: String,
    @SerializedName("ID") val orderId: Long,
    @SerializedName("IsSingleUseCode") val isSingleUseCode: Boolean = true,
    @SerializedName("SingleUseCouponCode") val singleUseCouponCode: String,
)
