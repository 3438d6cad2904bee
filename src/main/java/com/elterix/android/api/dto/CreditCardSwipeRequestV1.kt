/*
 * Wraps raw swipe data as a single optional string, null by default.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class CreditCardSwipeRequestV1(
    @SerializedName("iDynamoSwipeData") val swipeData: String? = null
)
